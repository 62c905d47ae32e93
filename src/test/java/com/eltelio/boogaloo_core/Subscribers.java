/*
 * Reads an event bus's private "listeners" map by reflection and returns the class names of its
 * keys. A registered Class gives its own name, and any other object gives its runtime class name.
 */
package com.eltelio.boogaloo_core;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.neoforged.bus.api.IEventBus;

/** What a real event bus has registered: the classes (or objects) whose listeners it holds. */
public final class Subscribers {
    private Subscribers() {
    }

    public static Set<String> on(IEventBus bus) {
        try {
            // getDeclaredField searches only the bus's own runtime class, not its superclasses.
            Field listeners = bus.getClass().getDeclaredField("listeners");
            listeners.setAccessible(true);
            return ((Map<?, ?>) listeners.get(bus)).keySet().stream()
                    .map(target -> target instanceof Class<?> type ? type.getName() : target.getClass().getName())
                    .collect(Collectors.toSet());
        } catch (ReflectiveOperationException e) {
            // A missing field or a denied access becomes an unchecked failure.
            throw new IllegalStateException(e);
        }
    }
}
