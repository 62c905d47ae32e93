// Stand-in for Minecraft 1.21.1 net.minecraft.core.IdMap: int id <-> value map.
package net.minecraft.core;

public interface IdMap<T> extends Iterable<T> {
    int DEFAULT = -1;

    int getId(T value);

    T byId(int id);

    default T byIdOrThrow(int id) {
        T value = byId(id);
        if (value == null) {
            throw new IllegalArgumentException("No value with id " + id);
        }
        return value;
    }

    int size();
}
