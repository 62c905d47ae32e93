// Stand-in for Minecraft 1.21.1 net.minecraft.core.WritableRegistry: registry accepting new entries.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface WritableRegistry<T> extends Registry<T> {
    Holder.Reference<T> register(ResourceKey<T> key, T value, RegistrationInfo registrationInfo);
}
