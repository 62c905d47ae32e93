// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.ShortTag: short NBT value.
package net.minecraft.nbt;

public class ShortTag extends NumericTag {
    private final short data;

    ShortTag(short data) {
        this.data = data;
    }

    public static ShortTag valueOf(short data) {
        return new ShortTag(data);
    }

    public byte getId() {
        return TAG_SHORT;
    }

    public ShortTag copy() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof ShortTag other && data == other.data;
    }

    @Override
    public int hashCode() {
        return data;
    }

    @Override
    public String getAsString() {
        return data + "s";
    }

    public long getAsLong() {
        return (long) data;
    }

    public int getAsInt() {
        return (int) data;
    }

    public short getAsShort() {
        return data;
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
