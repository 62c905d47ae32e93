// Stand-in for Minecraft 1.21.1 net.minecraft.core.IdMap: int id <-> value map.
package net.minecraft.core;

public interface IdMap<T> extends Iterable<T> {
}
