// Stand-in for Minecraft 1.21.1 net.minecraft.stats.StatType: family of stats keyed by registry values.
package net.minecraft.stats;

import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

public class StatType<T> implements Iterable<Stat<T>> {
    private final Registry<T> registry;
    private final Map<T, Stat<T>> map = new IdentityHashMap<>();
    private final Component displayName;

    public StatType(Registry<T> registry, Component displayName) {
        this.registry = registry;
        this.displayName = displayName;
    }

    /**
     * Unlike the game, there is no get(value, formatter) overload, so no formatter can be given.
     */
    public Stat<T> get(T value) {
        return map.computeIfAbsent(value, v -> new Stat<>(this, v));
    }

    public Iterator<Stat<T>> iterator() {
        return map.values().iterator();
    }
}
