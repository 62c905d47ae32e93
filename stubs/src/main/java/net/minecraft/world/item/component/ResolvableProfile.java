// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.component.ResolvableProfile (texture properties left out).
package net.minecraft.world.item.component;

import java.util.Optional;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

public record ResolvableProfile(Optional<String> name, Optional<UUID> id, GameProfile gameProfile) {
    public ResolvableProfile(GameProfile gameProfile) {
        this(Optional.of(gameProfile.getName()), Optional.of(gameProfile.getId()), gameProfile);
    }
}
