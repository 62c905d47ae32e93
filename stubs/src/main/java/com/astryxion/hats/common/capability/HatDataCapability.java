// Stand-in for the Hats mod: com.astryxion.hats.common.capability.HatDataCapability, per-player hat data as plain state.
package com.astryxion.hats.common.capability;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class HatDataCapability {
    private static final Map<Player, HatDataCapability> DATA = new WeakHashMap<>();

    private ResourceLocation equippedHat;
    private final Set<ResourceLocation> unlockedHats = new LinkedHashSet<>();

    public static Optional<HatDataCapability> get(Player player) {
        return Optional.of(DATA.computeIfAbsent(player, p -> new HatDataCapability()));
    }

    public ResourceLocation getEquippedHat() {
        return equippedHat;
    }

    public void setEquippedHat(ResourceLocation hat) {
        this.equippedHat = hat;
    }

    public Set<ResourceLocation> getUnlockedHats() {
        return unlockedHats;
    }
}
