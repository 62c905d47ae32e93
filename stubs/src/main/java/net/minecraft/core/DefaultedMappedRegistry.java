// Stand-in for Minecraft 1.21.1 net.minecraft.core.DefaultedMappedRegistry: MappedRegistry falling back to its default entry.
package net.minecraft.core;

import com.mojang.serialization.Lifecycle;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.Optional;

/**
 * The stub does not override byId, while Minecraft's version also falls back to the default entry
 * for an unknown numeric id.
 */
public class DefaultedMappedRegistry<T> extends MappedRegistry<T> implements DefaultedRegistry<T> {
    private final ResourceLocation defaultKey;

    public DefaultedMappedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle, boolean hasIntrusiveHolders) {
        super(key, lifecycle, hasIntrusiveHolders);
        this.defaultKey = ResourceLocation.parse(defaultKey);
    }

    @Override
    public ResourceLocation getKey(T value) {
        ResourceLocation location = super.getKey(value);
        return location == null ? defaultKey : location;
    }

    @Override
    public T get(ResourceLocation name) {
        T value = name == null ? null : super.get(name);
        return value == null ? super.get(defaultKey) : value;
    }

    @Override
    public Optional<T> getOptional(ResourceLocation name) {
        return Optional.ofNullable(super.get(name));
    }
}
