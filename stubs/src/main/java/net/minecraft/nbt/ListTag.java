// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.ListTag: homogeneous list of tags.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag extends CollectionTag<Tag> {
    private final List<Tag> list;
    private byte type;

    ListTag(List<Tag> list, byte type) {
        this.list = list;
        this.type = type;
    }

    public ListTag() {
        this(new ArrayList<>(), TAG_END);
    }

    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i != 0) {
                builder.append(',');
            }
            builder.append(list.get(i));
        }
        return builder.append(']').toString();
    }

    private void updateTypeAfterRemove() {
        if (list.isEmpty()) {
            type = TAG_END;
        }
    }

    public Tag remove(int index) {
        Tag tag = list.remove(index);
        updateTypeAfterRemove();
        return tag;
    }

    @Override
    public boolean isEmpty() {
        return list.isEmpty();
    }

    public CompoundTag getCompound(int index) {
        if (index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag tag) {
            return tag;
        }
        return new CompoundTag();
    }

    public double getDouble(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof DoubleTag tag ? tag.getAsDouble() : 0.0;
    }

    public float getFloat(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof FloatTag tag ? tag.getAsFloat() : 0.0F;
    }

    public String getString(int index) {
        if (index >= 0 && index < list.size()) {
            Tag tag = list.get(index);
            return tag.getId() == TAG_STRING ? tag.getAsString() : tag.toString();
        }
        return "";
    }

    public int size() {
        return list.size();
    }

    public Tag get(int index) {
        return list.get(index);
    }

    public Tag set(int index, Tag tag) {
        Tag old = get(index);
        if (!setTag(index, tag)) {
            throw new UnsupportedOperationException(String.format("Trying to add tag of type %d to list of %d", tag.getId(), type));
        }
        return old;
    }

    public void add(int index, Tag tag) {
        if (!addTag(index, tag)) {
            throw new UnsupportedOperationException(String.format("Trying to add tag of type %d to list of %d", tag.getId(), type));
        }
    }

    public boolean setTag(int index, Tag tag) {
        if (updateType(tag)) {
            list.set(index, tag);
            return true;
        }
        return false;
    }

    public boolean addTag(int index, Tag tag) {
        if (updateType(tag)) {
            list.add(index, tag);
            return true;
        }
        return false;
    }

    private boolean updateType(Tag tag) {
        if (tag.getId() == TAG_END) {
            return false;
        }
        if (type == TAG_END) {
            type = tag.getId();
            return true;
        }
        return type == tag.getId();
    }

    public ListTag copy() {
        List<Tag> copy = new ArrayList<>(list.size());
        for (Tag tag : list) {
            copy.add(tag.copy());
        }
        return new ListTag(copy, type);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof ListTag other && list.equals(other.list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    public byte getElementType() {
        return type;
    }

    @Override
    public void clear() {
        list.clear();
        type = TAG_END;
    }
}
