// Stand-in for Minecraft 1.21.1 net.minecraft.core.component.DataComponentHolder: object exposing a DataComponentMap.
package net.minecraft.core.component;

public interface DataComponentHolder {
    DataComponentMap getComponents();

    default <T> T get(DataComponentType<? extends T> component) {
        return getComponents().get(component);
    }

    default <T> T getOrDefault(DataComponentType<? extends T> component, T defaultValue) {
        return getComponents().getOrDefault(component, defaultValue);
    }

    default boolean has(DataComponentType<?> component) {
        return getComponents().has(component);
    }
}
