// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.IntArrayTag: int[] NBT value.
package net.minecraft.nbt;

import java.util.Arrays;

public class IntArrayTag extends CollectionTag<IntTag> {
    private int[] data;

    public IntArrayTag(int[] data) {
        this.data = data;
    }

    public IntArrayTag(java.util.List<Integer> data) {
        this.data = new int[data.size()];
        for (int i = 0; i < this.data.length; i++) {
            this.data[i] = data.get(i);
        }
    }

    public byte getId() {
        return TAG_INT_ARRAY;
    }

    public int[] getAsIntArray() {
        return data;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[I;");
        for (int i = 0; i < data.length; i++) {
            if (i != 0) {
                builder.append(',');
            }
            builder.append(data[i]).append("");
        }
        return builder.append(']').toString();
    }

    public IntArrayTag copy() {
        return new IntArrayTag(data.clone());
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof IntArrayTag other && Arrays.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    public int size() {
        return data.length;
    }

    public IntTag get(int index) {
        return IntTag.valueOf(data[index]);
    }

    public IntTag set(int index, IntTag tag) {
        int old = data[index];
        data[index] = tag.getAsInt();
        return IntTag.valueOf(old);
    }

    public void add(int index, IntTag tag) {
        int[] next = Arrays.copyOf(data, data.length + 1);
        System.arraycopy(data, index, next, index + 1, data.length - index);
        next[index] = tag.getAsInt();
        data = next;
    }

    public boolean setTag(int index, Tag tag) {
        if (tag instanceof NumericTag numeric) {
            data[index] = numeric.getAsInt();
            return true;
        }
        return false;
    }

    public boolean addTag(int index, Tag tag) {
        if (tag instanceof NumericTag numeric) {
            add(index, IntTag.valueOf(numeric.getAsInt()));
            return true;
        }
        return false;
    }

    public IntTag remove(int index) {
        int old = data[index];
        int[] next = new int[data.length - 1];
        System.arraycopy(data, 0, next, 0, index);
        System.arraycopy(data, index + 1, next, index, data.length - index - 1);
        data = next;
        return IntTag.valueOf(old);
    }

    public byte getElementType() {
        return TAG_INT;
    }

    @Override
    public void clear() {
        data = new int[0];
    }
}
