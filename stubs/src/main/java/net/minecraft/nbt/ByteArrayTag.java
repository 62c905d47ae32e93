// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.ByteArrayTag: byte[] NBT value.
package net.minecraft.nbt;

import java.util.Arrays;

public class ByteArrayTag extends CollectionTag<ByteTag> {
    private byte[] data;

    public ByteArrayTag(byte[] data) {
        this.data = data;
    }

    public byte getId() {
        return TAG_BYTE_ARRAY;
    }

    public byte[] getAsByteArray() {
        return data;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[B;");
        for (int i = 0; i < data.length; i++) {
            if (i != 0) {
                builder.append(',');
            }
            // Elements print with a lowercase b, as [B;1b,2b]; Minecraft's string form uses
            // uppercase B here.
            builder.append(data[i]).append("b");
        }
        return builder.append(']').toString();
    }

    public ByteArrayTag copy() {
        return new ByteArrayTag(data.clone());
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof ByteArrayTag other && Arrays.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    public int size() {
        return data.length;
    }

    public ByteTag get(int index) {
        return ByteTag.valueOf(data[index]);
    }

    public ByteTag set(int index, ByteTag tag) {
        byte old = data[index];
        data[index] = tag.getAsByte();
        return ByteTag.valueOf(old);
    }

    public void add(int index, ByteTag tag) {
        byte[] next = Arrays.copyOf(data, data.length + 1);
        System.arraycopy(data, index, next, index + 1, data.length - index);
        next[index] = tag.getAsByte();
        data = next;
    }

    public boolean setTag(int index, Tag tag) {
        if (tag instanceof NumericTag numeric) {
            data[index] = numeric.getAsByte();
            return true;
        }
        return false;
    }

    public boolean addTag(int index, Tag tag) {
        if (tag instanceof NumericTag numeric) {
            add(index, ByteTag.valueOf(numeric.getAsByte()));
            return true;
        }
        return false;
    }

    public ByteTag remove(int index) {
        byte old = data[index];
        byte[] next = new byte[data.length - 1];
        System.arraycopy(data, 0, next, 0, index);
        System.arraycopy(data, index + 1, next, index, data.length - index - 1);
        data = next;
        return ByteTag.valueOf(old);
    }

    public byte getElementType() {
        return TAG_BYTE;
    }

    @Override
    public void clear() {
        data = new byte[0];
    }
}
