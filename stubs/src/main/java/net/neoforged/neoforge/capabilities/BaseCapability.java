// Stand-in for NeoForge net.neoforged.neoforge.capabilities.BaseCapability: a named capability with its types.
package net.neoforged.neoforge.capabilities;

import net.minecraft.resources.ResourceLocation;

public abstract class BaseCapability<T, C> {
    /**
     * Held without getters; NeoForge exposes name(), typeClass(), contextClass().
     */
    private final ResourceLocation name;
    private final Class<T> typeClass;
    private final Class<C> contextClass;

    protected BaseCapability(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
        this.name = name;
        this.typeClass = typeClass;
        this.contextClass = contextClass;
    }
}
