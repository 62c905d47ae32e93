// Stand-in for NeoForge net.neoforged.neoforge.capabilities.ICapabilityProvider: gives a capability for an object.
package net.neoforged.neoforge.capabilities;

import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface ICapabilityProvider<O, C, T> {
    @Nullable
    T getCapability(O object, C context);
}
