// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.LongTag: long NBT value.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private final long data;

    LongTag(long data) {
        this.data = data;
    }

    public static LongTag valueOf(long data) {
        // Vanilla caches tags for -128 through 1024, but this stub allocates a new tag on every
        // call.
        return new LongTag(data);
    }

    public byte getId() {
        return TAG_LONG;
    }

    public LongTag copy() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof LongTag other && data == other.data;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(data);
    }

    @Override
    public String getAsString() {
        return data + "L";
    }

    public long getAsLong() {
        return data;
    }

    public int getAsInt() {
        return (int) data;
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
