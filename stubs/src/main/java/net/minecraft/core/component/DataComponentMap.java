// Stand-in for Minecraft 1.21.1 net.minecraft.core.component.DataComponentMap: read-only map of components.
package net.minecraft.core.component;

import java.util.Iterator;
import java.util.Set;
import java.util.stream.Stream;

public interface DataComponentMap extends Iterable<TypedDataComponent<?>> {
    <T> T get(DataComponentType<? extends T> type);

    default <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        T value = get(type);
        return value != null ? value : defaultValue;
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
}
