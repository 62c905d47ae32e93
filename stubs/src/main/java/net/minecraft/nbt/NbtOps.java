// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.NbtOps: DynamicOps over NBT tags.
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.List;
import java.util.stream.Stream;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {
    }

    public Tag empty() {
        return EndTag.INSTANCE;
    }

    public <U> U convertTo(DynamicOps<U> outOps, Tag input) {
        return switch (input.getId()) {
            case Tag.TAG_END -> outOps.empty();
            case Tag.TAG_BYTE -> outOps.createByte(((NumericTag) input).getAsByte());
            case Tag.TAG_SHORT -> outOps.createShort(((NumericTag) input).getAsShort());
            case Tag.TAG_INT -> outOps.createInt(((NumericTag) input).getAsInt());
            case Tag.TAG_LONG -> outOps.createLong(((NumericTag) input).getAsLong());
            case Tag.TAG_FLOAT -> outOps.createFloat(((NumericTag) input).getAsFloat());
            case Tag.TAG_DOUBLE -> outOps.createDouble(((NumericTag) input).getAsDouble());
            case Tag.TAG_STRING -> outOps.createString(input.getAsString());
            case Tag.TAG_COMPOUND -> convertMap(outOps, input);
            default -> convertList(outOps, input);
        };
    }

    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag numeric ? DataResult.success(numeric.getAsNumber()) : DataResult.error(() -> "Not a number");
    }

    public Tag createNumeric(Number i) {
        return DoubleTag.valueOf(i.doubleValue());
    }

    @Override
    public Tag createByte(byte value) {
        return ByteTag.valueOf(value);
    }

    @Override
    public Tag createShort(short value) {
        return ShortTag.valueOf(value);
    }

    @Override
    public Tag createInt(int value) {
        return IntTag.valueOf(value);
    }

    @Override
    public Tag createLong(long value) {
        return LongTag.valueOf(value);
    }

    @Override
    public Tag createFloat(float value) {
        return FloatTag.valueOf(value);
    }

    @Override
    public Tag createDouble(double value) {
        return DoubleTag.valueOf(value);
    }

    @Override
    public Tag createBoolean(boolean value) {
        return ByteTag.valueOf(value);
    }

    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag ? DataResult.success(input.getAsString()) : DataResult.error(() -> "Not a string");
    }

    public Tag createString(String value) {
        return StringTag.valueOf(value);
    }

    public DataResult<Tag> mergeToList(Tag list, Tag value) {
        if (!(list instanceof CollectionTag) && list.getId() != Tag.TAG_END) {
            return DataResult.error(() -> "mergeToList called with not a list: " + list, list);
        }
        ListTag result = new ListTag();
        if (list instanceof CollectionTag<?> collection) {
            for (Tag tag : collection) {
                result.add(tag);
            }
        }
        if (!result.addTag(result.size(), value)) {
            return DataResult.error(() -> "mergeToList: mixed element types in " + list, list);
        }
        return DataResult.success(result);
    }

    @Override
    public DataResult<Tag> mergeToList(Tag list, List<Tag> values) {
        DataResult<Tag> result = DataResult.success(list.getId() == Tag.TAG_END ? new ListTag() : list);
        for (Tag value : values) {
            result = result.flatMap(r -> mergeToList(r, value));
        }
        return result;
    }

    public DataResult<Tag> mergeToMap(Tag map, Tag key, Tag value) {
        if (!(map instanceof CompoundTag) && map.getId() != Tag.TAG_END) {
            return DataResult.error(() -> "mergeToMap called with not a map: " + map, map);
        }
        if (!(key instanceof StringTag)) {
            return DataResult.error(() -> "key is not a string: " + key, map);
        }
        CompoundTag result = map instanceof CompoundTag compound ? compound.shallowCopy() : new CompoundTag();
        result.put(key.getAsString(), value);
        return DataResult.success(result);
    }

    public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(Tag input) {
        if (input instanceof CompoundTag compound) {
            return DataResult.success(compound.getAllKeys().stream().map(k -> Pair.of(createString(k), compound.get(k))));
        }
        return DataResult.error(() -> "Not a map: " + input);
    }

    public Tag createMap(Stream<Pair<Tag, Tag>> map) {
        CompoundTag result = new CompoundTag();
        map.forEach(p -> result.put(p.getFirst().getAsString(), p.getSecond()));
        return result;
    }

    @SuppressWarnings("unchecked")
    public DataResult<Stream<Tag>> getStream(Tag input) {
        if (input instanceof CollectionTag<?> collection) {
            return DataResult.success(((CollectionTag<Tag>) collection).stream());
        }
        return DataResult.error(() -> "Not a list");
    }

    public Tag createList(Stream<Tag> input) {
        ListTag result = new ListTag();
        input.forEach(tag -> {
            if (!result.addTag(result.size(), tag)) {
                CompoundTag wrapper = new CompoundTag();
                wrapper.put("", tag);
                result.add(wrapper);
            }
        });
        return result;
    }

    public Tag remove(Tag input, String key) {
        if (input instanceof CompoundTag compound) {
            CompoundTag result = compound.shallowCopy();
            result.remove(key);
            return result;
        }
        return input;
    }

    @Override
    public String toString() {
        return "NBT";
    }
}
