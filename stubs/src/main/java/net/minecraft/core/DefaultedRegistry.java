// Stand-in for Minecraft 1.21.1 net.minecraft.core.DefaultedRegistry: registry answering a default entry for unknown ids.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface DefaultedRegistry<T> extends Registry<T> {
    ResourceLocation getKey(T value);

    T get(ResourceLocation name);
}
