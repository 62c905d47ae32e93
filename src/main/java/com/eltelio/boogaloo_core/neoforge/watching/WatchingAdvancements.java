package com.eltelio.boogaloo_core.neoforge.watching;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Grants the {@code watching/...} advancements by awarding every criterion that is still missing.
 */
public final class WatchingAdvancements {
    private WatchingAdvancements() {}

    /** The player has sighted the apparition; in the domain tier this also counts as a domain encounter. */
    public static void sighted(ServerPlayer player, ServerLevel level) {
        award(player, "watching/first_sighting");
        // The domain encounter is awarded only together with a sighting, so it cannot be earned
        // without also holding the first sighting.
        if (WatchingPresence.tier(level) == WatchingPresence.Tier.DOMAIN) {
            award(player, "watching/domain_encounter");
        }
    }

    public static void bossDefeated(ServerPlayer player) {
        award(player, "watching/boss_defeated");
    }

    public static void nightmare(ServerPlayer player) {
        award(player, "watching/nightmare");
    }

    public static void sinisterSign(ServerPlayer player) {
        award(player, "watching/sinister_sign");
    }

    /** Credited to the nearest player to {@code bed}. */
    public static void crimsonCurse(ServerLevel level, BlockPos bed) {
        ServerPlayer owner = owner(level, bed);
        if (owner != null) {
            award(owner, "watching/crimson_curse");
        }
    }

    /** Credited to the nearest player to {@code bed}. */
    public static void ghostDoor(ServerLevel level, BlockPos bed) {
        ServerPlayer owner = owner(level, bed);
        if (owner != null) {
            award(owner, "watching/ghost_door");
        }
    }

    private static ServerPlayer owner(ServerLevel level, BlockPos bed) {
        // The nearest non-spectator player within 512 blocks stands in for the owner.
        ServerPlayer best = null;
        // Starting the best distance at 512 squared means a player at exactly 512 blocks or
        // farther is never chosen, and with no such player the result is null.
        double bestDistance = 512.0 * 512.0;
        for (ServerPlayer candidate : level.players()) {
            // Squared distances are compared, so no square root is taken; spectators are measured
            // but never picked.
            double d = candidate.distanceToSqr(bed.getCenter());
            if (!candidate.isSpectator() && d < bestDistance) {
                bestDistance = d;
                best = candidate;
            }
        }
        return best;
    }

    /**
     * Awarding every remaining criterion completes the advancement whatever its criteria are; an
     * unregistered id is skipped silently, and an already completed one has nothing left to award.
     */
    private static void award(ServerPlayer player, String path) {
        AdvancementHolder holder = player.server.getAdvancements().get(ResourceLocation.fromNamespaceAndPath("boogaloo_core", path));
        if (holder == null) {
            return;
        }
        for (String criterion : player.getAdvancements().getOrStartProgress(holder).getRemainingCriteria()) {
            player.getAdvancements().award(holder, criterion);
        }
    }
}
