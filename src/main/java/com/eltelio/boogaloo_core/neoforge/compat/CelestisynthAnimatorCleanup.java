/*
 * Prevents Celestisynth's static per-player animation maps from keeping entries for players who
 * are gone. On the client, a tick handler removes entries whose player is removed or whose level
 * is not the current one. The logout handler removes every entry. Both handlers return early
 * unless the mod is loaded, so CSAnimator is only touched when it is present.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.thecelestialworkshop.celestisynth.api.animation.player.CSAnimator;

// Celestisynth's CSAnimator keeps static maps of animation state keyed by player. Every 100 ticks we prune entries for players that are removed or no longer in the current level, and clear them all on logout.
@EventBusSubscriber(modid = "boogaloo_core", value = Dist.CLIENT)
public final class CelestisynthAnimatorCleanup {

    /**
     * Read once when the class loads.
     */
    private static final boolean LOADED = ModList.get().isLoaded("celestisynth");

    private CelestisynthAnimatorCleanup() {
    }

    @SubscribeEvent
    public static void tick(ClientTickEvent.Post event) {
        if (!LOADED) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        // A null level means no world is loaded. The modulo limits the scan to ticks whose game
        // time is a multiple of 100.
        if (level == null || level.getGameTime() % 100L != 0L) {
            return;
        }
        // The current level is captured and compared by reference with each player's level.
        prune(player -> player.isRemoved() || player.level() != level);
    }

    @SubscribeEvent
    public static void loggedOut(ClientPlayerNetworkEvent.LoggingOut event) {
        if (LOADED) {
            // An always-true predicate empties all three maps.
            prune(player -> true);
        }
    }

    private static void prune(Predicate<AbstractClientPlayer> stale) {
        prune(CSAnimator.animationData, stale);
        prune(CSAnimator.otherAnimationData, stale);
        prune(CSAnimator.mirroredAnimationData, stale);
    }

    private static void prune(Map<AbstractClientPlayer, ?> map, Predicate<AbstractClientPlayer> stale) {
        // Removing through keySet removes the matching entries from the backing map.
        map.keySet().removeIf(stale);
    }
}
