/*
 * Ranks dimensions into presence tiers from the configured id lists and gives each dimension a
 * chance multiplier. Patterns are matched by matches. haunts decides per player whether haunting
 * applies, based on game mode and victor status.
 */
package com.eltelio.boogaloo_core.neoforge.watching;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Dimensional presence tiers, assigned from the configured dimension lists. */
public final class WatchingPresence {
    public enum Tier { DORMANT, RUMOR, HAUNTED, DOMAIN, EXCLUDED }

    private WatchingPresence() {}

    public static Tier tier(ServerLevel level) {
        String id = level.dimension().location().toString();
        // The checks run from strongest to weakest, so a dimension on several lists gets the first
        // match: excluded, then domain, haunted, rumor.
        if (matches(WatchingConfig.EXCLUDED_DIMENSIONS.get(), id)) return Tier.EXCLUDED;
        if (matches(WatchingConfig.DOMAIN_DIMENSIONS.get(), id)) return Tier.DOMAIN;
        if (matches(WatchingConfig.HAUNTED_DIMENSIONS.get(), id)) return Tier.HAUNTED;
        if (matches(WatchingConfig.RUMOR_DIMENSIONS.get(), id)) return Tier.RUMOR;
        return Tier.DORMANT;
    }

    public static boolean active(Tier tier) {
        // DORMANT and EXCLUDED are inactive.
        return tier == Tier.RUMOR || tier == Tier.HAUNTED || tier == Tier.DOMAIN;
    }

    public static WatchingConfig.TierSettings settings(Tier tier) {
        return switch (tier) {
            case HAUNTED -> WatchingConfig.HAUNTED;
            case DOMAIN -> WatchingConfig.DOMAIN;
            // Every tier other than HAUNTED and DOMAIN falls back to RUMOR settings.
            default -> WatchingConfig.RUMOR;
        };
    }

    /** Per-dimension multipliers ({@code modid:path=1.2}); 1.0 when no entry matches or the value is invalid. */
    public static double dimensionMultiplier(ServerLevel level) {
        String id = level.dimension().location().toString();
        for (String entry : WatchingConfig.DIMENSION_MULTIPLIERS.get()) {
            // The key ends at the last '='; an entry with no '=' or an empty key is skipped.
            int split = entry.lastIndexOf('=');
            if (split <= 0) continue;
            if (matches(List.of(entry.substring(0, split).trim()), id)) {
                try {
                    // The first matching entry wins; a negative value is clamped to 0, so
                    // "infinity:*=-2" yields 0. An unparsable value returns 1.0 without checking
                    // later entries.
                    return Math.max(0, Double.parseDouble(entry.substring(split + 1).trim()));
                } catch (NumberFormatException ignored) {
                    return 1.0;
                }
            }
        }
        return 1.0;
    }

    public static boolean haunts(ServerPlayer player) {
        if (player.isSpectator() || player.isCreative()) return false;
        // Spectators and creative players are never haunted. Victors are spared only while
        // END_HAUNTING_FOR_VICTORS is on.
        return !WatchingConfig.END_HAUNTING_FOR_VICTORS.get()
                || !WatchingDirector.data(player.server).victor(player.getUUID());
    }

    // Patterns are exact ids, or prefixes when they end with '*'.
    private static boolean matches(List<? extends String> patterns, String id) {
        for (String pattern : patterns) {
            // A trailing '*' turns the pattern into a prefix, so "infinity:*" matches
            // "infinity:generated_3" and a lone "*" matches every id.
            if (pattern.endsWith("*") ? id.startsWith(pattern.substring(0, pattern.length() - 1))
                    : id.equals(pattern)) return true;
        }
        return false;
    }
}
