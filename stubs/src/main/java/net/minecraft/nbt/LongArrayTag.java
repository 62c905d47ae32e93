// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.LongArrayTag: long[] NBT value.
package net.minecraft.nbt;

import java.util.Arrays;

public class LongArrayTag extends CollectionTag<LongTag> {
    private long[] data;

    public LongArrayTag(long[] data) {
        this.data = data;
    }

    public LongArrayTag(java.util.List<Long> data) {
        this.data = new long[data.size()];
        for (int i = 0; i < this.data.length; i++) {
            this.data[i] = data.get(i);
        }
    }

    public byte getId() {
        return TAG_LONG_ARRAY;
    }

    public long[] getAsLongArray() {
        return data;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[L;");
        for (int i = 0; i < data.length; i++) {
            if (i != 0) {
                builder.append(',');
            }
            builder.append(data[i]).append("L");
        }
        return builder.append(']').toString();
    }

    public LongArrayTag copy() {
        return new LongArrayTag(data.clone());
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof LongArrayTag other && Arrays.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    public int size() {
        return data.length;
    }

    public LongTag get(int index) {
        return LongTag.valueOf(data[index]);
    }

    public LongTag set(int index, LongTag tag) {
        long old = data[index];
        data[index] = tag.getAsLong();
        return LongTag.valueOf(old);
    }

    public void add(int index, LongTag tag) {
        long[] next = Arrays.copyOf(data, data.length + 1);
        System.arraycopy(data, index, next, index + 1, data.length - index);
        next[index] = tag.getAsLong();
        data = next;
    }

    public boolean setTag(int index, Tag tag) {
        if (tag instanceof NumericTag numeric) {
            data[index] = numeric.getAsLong();
            return true;
        }
        return false;
    }

    public boolean addTag(int index, Tag tag) {
        if (tag instanceof NumericTag numeric) {
            add(index, LongTag.valueOf(numeric.getAsLong()));
            return true;
        }
        return false;
    }

    public LongTag remove(int index) {
        long old = data[index];
        long[] next = new long[data.length - 1];
        System.arraycopy(data, 0, next, 0, index);
        System.arraycopy(data, index + 1, next, index, data.length - index - 1);
        data = next;
        return LongTag.valueOf(old);
    }

    public byte getElementType() {
        return TAG_LONG;
    }

    @Override
    public void clear() {
        data = new long[0];
    }
}
