// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.CompoundTag: string-keyed map of tags.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public class CompoundTag implements Tag {
    private static final Pattern SIMPLE_VALUE = Pattern.compile("[A-Za-z0-9._+-]+");

    private final Map<String, Tag> tags;

    protected CompoundTag(Map<String, Tag> tags) {
        this.tags = tags;
    }

    public CompoundTag() {
        this(new HashMap<>());
    }

    public byte getId() {
        return TAG_COMPOUND;
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public Tag put(String key, Tag value) {
        // Vanilla rejects a null value with IllegalArgumentException, but this stub stores it
        // unchecked.
        return tags.put(key, value);
    }

    public void putShort(String key, short value) {
        tags.put(key, ShortTag.valueOf(value));
    }

    public void putInt(String key, int value) {
        tags.put(key, IntTag.valueOf(value));
    }

    public void putLong(String key, long value) {
        tags.put(key, LongTag.valueOf(value));
    }

    public void putUUID(String key, UUID value) {
        tags.put(key, NbtUtils.createUUID(value));
    }

    public UUID getUUID(String key) {
        return NbtUtils.loadUUID(get(key));
    }

    public boolean hasUUID(String key) {
        Tag tag = get(key);
        return tag != null && tag.getId() == TAG_INT_ARRAY && ((IntArrayTag) tag).getAsIntArray().length == 4;
    }

    public void putFloat(String key, float value) {
        tags.put(key, FloatTag.valueOf(value));
    }

    public void putDouble(String key, double value) {
        tags.put(key, DoubleTag.valueOf(value));
    }

    public void putString(String key, String value) {
        tags.put(key, StringTag.valueOf(value));
    }

    public void putIntArray(String key, int[] value) {
        tags.put(key, new IntArrayTag(value));
    }

    public void putBoolean(String key, boolean value) {
        tags.put(key, ByteTag.valueOf(value));
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public byte getTagType(String key) {
        Tag tag = tags.get(key);
        return tag == null ? TAG_END : tag.getId();
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public boolean contains(String key, int tagType) {
        int type = getTagType(key);
        if (type == tagType) {
            return true;
        }
        return tagType == TAG_ANY_NUMERIC && (type == TAG_BYTE || type == TAG_SHORT || type == TAG_INT
                || type == TAG_LONG || type == TAG_FLOAT || type == TAG_DOUBLE);
    }

    private NumericTag numeric(String key) {
        return tags.get(key) instanceof NumericTag numeric ? numeric : null;
    }

    public byte getByte(String key) {
        NumericTag tag = numeric(key);
        return tag == null ? 0 : tag.getAsByte();
    }

    public short getShort(String key) {
        NumericTag tag = numeric(key);
        return tag == null ? 0 : tag.getAsShort();
    }

    public int getInt(String key) {
        NumericTag tag = numeric(key);
        return tag == null ? 0 : tag.getAsInt();
    }

    public long getLong(String key) {
        NumericTag tag = numeric(key);
        return tag == null ? 0L : tag.getAsLong();
    }

    public float getFloat(String key) {
        NumericTag tag = numeric(key);
        return tag == null ? 0.0F : tag.getAsFloat();
    }

    public double getDouble(String key) {
        NumericTag tag = numeric(key);
        return tag == null ? 0.0 : tag.getAsDouble();
    }

    public String getString(String key) {
        Tag tag = tags.get(key);
        return tag instanceof StringTag ? tag.getAsString() : "";
    }

    public int[] getIntArray(String key) {
        return tags.get(key) instanceof IntArrayTag tag ? tag.getAsIntArray() : new int[0];
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public ListTag getList(String key, int tagType) {
        if (tags.get(key) instanceof ListTag list) {
            if (!list.isEmpty() && list.getElementType() != tagType) {
                return new ListTag();
            }
            return list;
        }
        return new ListTag();
    }

    public boolean getBoolean(String key) {
        return getByte(key) != 0;
    }

    public void remove(String key) {
        tags.remove(key);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        for (String key : tags.keySet().stream().sorted().toList()) {
            if (builder.length() != 1) {
                builder.append(',');
            }
            builder.append(SIMPLE_VALUE.matcher(key).matches() ? key : StringTag.quoteAndEscape(key)).append(':').append(tags.get(key));
        }
        return builder.append('}').toString();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public CompoundTag copy() {
        Map<String, Tag> copy = new HashMap<>();
        tags.forEach((k, v) -> copy.put(k, v.copy()));
        return new CompoundTag(copy);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof CompoundTag other && tags.equals(other.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    public CompoundTag merge(CompoundTag other) {
        for (String key : other.tags.keySet()) {
            Tag tag = other.tags.get(key);
            if (tag.getId() == TAG_COMPOUND && tags.get(key) instanceof CompoundTag mine) {
                mine.merge((CompoundTag) tag);
            } else {
                put(key, tag.copy());
            }
        }
        return this;
    }
}
