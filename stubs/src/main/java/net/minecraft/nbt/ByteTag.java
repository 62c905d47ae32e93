// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.ByteTag: byte NBT value.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    public static final ByteTag ZERO = new ByteTag((byte) 0);
    public static final ByteTag ONE = new ByteTag((byte) 1);

    private final byte data;

    ByteTag(byte data) {
        this.data = data;
    }

    public static ByteTag valueOf(byte data) {
        // Vanilla caches every byte value, but this stub shares only 0 and 1 and allocates any
        // other value anew.
        return data == 0 ? ZERO : data == 1 ? ONE : new ByteTag(data);
    }

    public static ByteTag valueOf(boolean data) {
        return data ? ONE : ZERO;
    }

    public byte getId() {
        return TAG_BYTE;
    }

    public ByteTag copy() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof ByteTag other && data == other.data;
    }

    @Override
    public int hashCode() {
        return data;
    }

    @Override
    public String getAsString() {
        return data + "b";
    }

    public long getAsLong() {
        return (long) data;
    }

    public int getAsInt() {
        return (int) data;
    }

    public short getAsShort() {
        return (short) data;
    }

    public byte getAsByte() {
        return data;
    }

    public double getAsDouble() {
        return data;
    }

    public float getAsFloat() {
        return (float) data;
    }
}
