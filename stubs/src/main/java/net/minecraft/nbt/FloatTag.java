// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.FloatTag: float NBT value.
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    private final float data;

    FloatTag(float data) {
        this.data = data;
    }

    public static FloatTag valueOf(float data) {
        // Vanilla reuses a shared zero tag for 0.0F, but this stub allocates a new tag on every
        // call.
        return new FloatTag(data);
    }

    public byte getId() {
        return TAG_FLOAT;
    }

    public FloatTag copy() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof FloatTag other && data == other.data;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(data);
    }

    @Override
    public String getAsString() {
        return data + "f";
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
        return data;
    }
}
