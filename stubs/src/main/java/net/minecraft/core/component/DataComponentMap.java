// Stand-in for Minecraft 1.21.1 net.minecraft.core.component.DataComponentMap: read-only map of components.
package net.minecraft.core.component;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

public interface DataComponentMap extends Iterable<TypedDataComponent<?>> {
    DataComponentMap EMPTY = new DataComponentMap() {
        public <T> T get(DataComponentType<? extends T> type) {
            return null;
        }

        public Set<DataComponentType<?>> keySet() {
            return Set.of();
        }
    };

    static Builder builder() {
        return new Builder();
    }

    <T> T get(DataComponentType<? extends T> type);

    default <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        T value = get(type);
        return value != null ? value : defaultValue;
    }

    default <T> TypedDataComponent<T> getTyped(DataComponentType<T> type) {
        T value = get(type);
        return value != null ? new TypedDataComponent<>(type, value) : null;
    }

    Set<DataComponentType<?>> keySet();

    default boolean has(DataComponentType<?> type) {
        return get(type) != null;
    }

    @Override
    default Iterator<TypedDataComponent<?>> iterator() {
        return stream().iterator();
    }

    default Stream<TypedDataComponent<?>> stream() {
        return keySet().stream().map(type -> TypedDataComponent.createUnchecked(type, get(type)));
    }

    default int size() {
        return keySet().size();
    }

    default boolean isEmpty() {
        return size() == 0;
    }

    class Builder {
        private final Map<DataComponentType<?>, Object> map = new LinkedHashMap<>();

        Builder() {
        }

        public <T> Builder set(DataComponentType<T> type, T value) {
            if (value != null) {
                map.put(type, value);
            } else {
                map.remove(type);
            }
            return this;
        }

        public Builder addAll(DataComponentMap components) {
            for (TypedDataComponent<?> c : components) {
                map.put(c.type(), c.value());
            }
            return this;
        }

        public DataComponentMap build() {
            Map<DataComponentType<?>, Object> copy = Collections.unmodifiableMap(new LinkedHashMap<>(map));
            return new DataComponentMap() {
                @SuppressWarnings("unchecked")
                public <T> T get(DataComponentType<? extends T> type) {
                    return (T) copy.get(type);
                }

                public Set<DataComponentType<?>> keySet() {
                    return copy.keySet();
                }

                @Override
                public String toString() {
                    return copy.toString();
                }
            };
        }
    }
}
