// Stand-in for DataFixerUpper com.mojang.serialization.DynamicOps: format adapter used by codecs.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    default T emptyMap() {
        return createMap(Stream.empty());
    }

    default T emptyList() {
        return createList(Stream.empty());
    }

    DataResult<Number> getNumberValue(T input);

    default Number getNumberValue(T input, Number defaultValue) {
        return getNumberValue(input).result().orElse(defaultValue);
    }

    T createNumeric(Number i);

    default T createByte(byte value) {
        return createNumeric(value);
    }

    default T createShort(short value) {
        return createNumeric(value);
    }

    default T createInt(int value) {
        return createNumeric(value);
    }

    default T createLong(long value) {
        return createNumeric(value);
    }

    default T createFloat(float value) {
        return createNumeric(value);
    }

    default T createDouble(double value) {
        return createNumeric(value);
    }

    default DataResult<Boolean> getBooleanValue(T input) {
        return getNumberValue(input).map(number -> number.byteValue() != 0);
    }

    default T createBoolean(boolean value) {
        return createByte((byte) (value ? 1 : 0));
    }

    DataResult<String> getStringValue(T input);

    T createString(String value);

    DataResult<T> mergeToList(T list, T value);

    default DataResult<T> mergeToPrimitive(T prefix, T value) {
        if (prefix != null && !prefix.equals(empty())) {
            return DataResult.error(() -> "Do not know how to append a primitive value " + value + " to " + prefix, value);
        }
        return DataResult.success(value);
    }

    default DataResult<T> mergeToList(T list, List<T> values) {
        DataResult<T> result = DataResult.success(list);
        for (T value : values) {
            result = result.flatMap(r -> mergeToList(r, value));
        }
        return result;
    }

    DataResult<T> mergeToMap(T map, T key, T value);

    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    /**
     * A repeated key keeps its last value here, whereas the library's default ends in an error
     * result for duplicate keys.
     */
    default DataResult<MapLike<T>> getMap(T input) {
        return getMapValues(input).map(stream -> {
            Map<T, T> map = new java.util.LinkedHashMap<>();
            stream.forEach(p -> map.put(p.getFirst(), p.getSecond()));
            return MapLike.forMap(map, this);
        });
    }

    T createMap(Stream<Pair<T, T>> map);

    default T createMap(Map<T, T> map) {
        return createMap(map.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue())));
    }

    DataResult<Stream<T>> getStream(T input);

    T createList(Stream<T> input);

    default RecordBuilder<T> mapBuilder() {
        return new RecordBuilder.MapBuilder<>(this);
    }
}
