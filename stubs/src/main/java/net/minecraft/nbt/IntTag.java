// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.IntTag: int NBT value.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private final int data;

    IntTag(int data) {
        this.data = data;
    }

    public static IntTag valueOf(int data) {
        // Vanilla caches tags for -128 through 1024, but this stub allocates a new tag on every
        // call.
        return new IntTag(data);
    }

    public byte getId() {
        return TAG_INT;
    }

    public IntTag copy() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof IntTag other && data == other.data;
    }

    @Override
    public int hashCode() {
        return data;
    }

    @Override
    public String getAsString() {
        return data + "";
    }

    public long getAsLong() {
        return (long) data;
    }

    public int getAsInt() {
        return data;
    }

    public short getAsShort() {
        return (short) data;
    }

    public byte getAsByte() {
        return (byte) data;
    }

    public double getAsDouble() {
        return data;
    }

    public float getAsFloat() {
        return (float) data;
    }
}
