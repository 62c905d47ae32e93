// Stand-in for DataFixerUpper com.mojang.serialization.RecordBuilder: accumulates map entries, then builds.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;

public interface RecordBuilder<T> {
    DynamicOps<T> ops();

    RecordBuilder<T> add(T key, T value);

    RecordBuilder<T> add(T key, DataResult<T> value);

    DataResult<T> build(T prefix);

    default RecordBuilder<T> add(String key, T value) {
        return add(ops().createString(key), value);
    }

    default RecordBuilder<T> add(String key, DataResult<T> value) {
        return add(ops().createString(key), value);
    }

    final class MapBuilder<T> implements RecordBuilder<T> {
        private final DynamicOps<T> ops;
        private final List<Pair<T, T>> entries = new ArrayList<>();
        private final List<String> errors = new ArrayList<>();

        public MapBuilder(DynamicOps<T> ops) {
            this.ops = ops;
        }

        public DynamicOps<T> ops() {
            return ops;
        }

        public RecordBuilder<T> add(T key, T value) {
            entries.add(Pair.of(key, value));
            return this;
        }

        public RecordBuilder<T> add(T key, DataResult<T> value) {
            value.resultOrPartial(errors::add).ifPresent(v -> entries.add(Pair.of(key, v)));
            return this;
        }

        /**
         * This stub keeps its entries and errors after build, so a second build repeats them;
         * DataFixerUpper's builder starts empty again after each build.
         */
        public DataResult<T> build(T prefix) {
            DataResult<T> result = DataResult.success(prefix == null || prefix.equals(ops.empty()) ? ops.emptyMap() : prefix);
            for (Pair<T, T> entry : entries) {
                result = result.flatMap(map -> ops.mergeToMap(map, entry.getFirst(), entry.getSecond()));
            }
            if (!errors.isEmpty()) {
                String message = String.join("; ", errors);
                T partial = result.partialOrResult().orElse(null);
                return partial == null ? DataResult.error(() -> message) : DataResult.error(() -> message, partial);
            }
            return result;
        }
    }
}
