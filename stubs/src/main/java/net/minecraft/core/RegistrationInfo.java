// Stand-in for Minecraft 1.21.1 net.minecraft.core.RegistrationInfo: registration metadata (known-pack info omitted).
package net.minecraft.core;

import com.mojang.serialization.Lifecycle;

public record RegistrationInfo(Lifecycle lifecycle) {
    public static final RegistrationInfo BUILT_IN = new RegistrationInfo(Lifecycle.stable());
}
