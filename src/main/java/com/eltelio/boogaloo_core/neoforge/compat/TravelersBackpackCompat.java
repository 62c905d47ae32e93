package com.eltelio.boogaloo_core.neoforge.compat;

import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.ModList;

/**
 * Guard for Traveler's Backpack: callers that run whether or not the mod is installed go through
 * here, so no Traveler's Backpack class is loaded when it is absent.
 */
public final class TravelersBackpackCompat {
    /**
     * It is boxed so that null means not yet checked; the mod list is asked only once.
     */
    private static Boolean loaded;

    private TravelersBackpackCompat() {}

    public static boolean isLoaded() {
        if (loaded == null) {
            loaded = ModList.get().isLoaded("travelersbackpack");
        }
        return loaded;
    }

    public static boolean wearing(Player player, String backpack) {
        // The && short-circuit means TravelersBackpackAbilities is touched only when the mod is
        // loaded.
        return isLoaded() && TravelersBackpackAbilities.wearing(player, backpack);
    }
}
