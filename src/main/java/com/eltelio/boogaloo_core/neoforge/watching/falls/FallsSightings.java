/*
 * Spawns a watching entity near each eligible player on a per-player random timer, while the falls
 * sightings config option is enabled. The next spawn game tick for each player is kept in a static
 * map: tick() first schedules a player, then spawns through WatchingDirector once that tick is
 * reached, then reschedules. forget() empties every schedule.
 */
package com.eltelio.boogaloo_core.neoforge.watching.falls;

import com.eltelio.boogaloo_core.neoforge.watching.WatchingConfig;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingDirector;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class FallsSightings {
    private static final int RETRY_TICKS = 40;
    /**
     * Absolute game tick of each player's next sighting, keyed by UUID. Entries are only removed
     * by forget().
     */
    private static final Map<UUID, Long> NEXT = new HashMap<>();

    private FallsSightings() {
    }

    public static void tick(ServerLevel level, List<ServerPlayer> players, SolemnFallsLayout layout) {
        if (!WatchingConfig.FALLS_SIGHTINGS.get()) {
            return;
        }
        long now = level.getGameTime();
        int arenaFloor = layout.floors().size() - 1;
        for (ServerPlayer player : players) {
            // Creative players and those on the last floor of layout.floors() or above are
            // skipped. Their existing schedule entries stay in the map.
            if (player.isCreative() || layout.floorAt(player.getY()) >= arenaFloor) {
                continue;
            }
            Long next = NEXT.get(player.getUUID());
            if (next == null) {
                // A newly seen player gets a full wait before the first sighting, never an
                // immediate one.
                NEXT.put(player.getUUID(), now + wait(level));
            } else if (now >= next) {
                WatchingEntity.Mode mode = level.random.nextDouble() < WatchingConfig.FALLS_SIGHTING_STALK_CHANCE.get()
                        ? WatchingEntity.Mode.STALKING : WatchingEntity.Mode.CREEPING;
                boolean shown = WatchingDirector.spawn(player, mode);
                // A failed spawn retries after RETRY_TICKS (2 seconds) instead of waiting a full
                // interval.
                NEXT.put(player.getUUID(), now + (shown ? wait(level) : RETRY_TICKS));
            }
        }
    }

    private static long wait(ServerLevel level) {
        int min = WatchingConfig.FALLS_SIGHTING_MIN_SECONDS.get();
        // Clamping max up to min keeps the nextInt bound positive. Min 30 and max 10 always gives
        // 30 seconds.
        int max = Math.max(min, WatchingConfig.FALLS_SIGHTING_MAX_SECONDS.get());
        // The range is inclusive in seconds, converted to ticks. For example, min 30 and max 60
        // gives nextInt(31), which is 30 to 60 seconds or 600 to 1200 ticks.
        return (min + level.random.nextInt(max - min + 1)) * 20L;
    }

    public static void forget() {
        NEXT.clear();
    }
}
