// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.DoubleTag: double NBT value.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private final double data;

    DoubleTag(double data) {
        this.data = data;
    }

    public static DoubleTag valueOf(double data) {
        // Vanilla reuses a shared zero tag for 0.0, but this stub allocates a new tag on every
        // call.
        return new DoubleTag(data);
    }

    public byte getId() {
        return TAG_DOUBLE;
    }

    public DoubleTag copy() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof DoubleTag other && data == other.data;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(data);
    }

    @Override
    public String getAsString() {
        return data + "d";
    }

    public long getAsLong() {
        return (long) Math.floor(data);
    }

    public int getAsInt() {
        return (int) Math.floor(data);
    }

    public short getAsShort() {
        return (short) ((int) Math.floor(data) & 0xFFFF);
    }

    public byte getAsByte() {
        return (byte) ((int) Math.floor(data) & 0xFF);
    }

    public double getAsDouble() {
        return data;
    }

    public float getAsFloat() {
        return (float) data;
    }
}
