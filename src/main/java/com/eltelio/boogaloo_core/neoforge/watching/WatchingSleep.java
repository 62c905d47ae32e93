/*
 * Answers the sleep-check event, acting only on the server side and only while the NO_SLEEP option
 * is on, and takes the level's active apparition from WatchingDirector.
 */
package com.eltelio.boogaloo_core.neoforge.watching;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;

// blocks sleeping while an active apparition, other than a nightmare, is within 8 blocks
@EventBusSubscriber(modid = "boogaloo_core")
public final class WatchingSleep {

    private WatchingSleep() {
    }

    @SubscribeEvent
    public static void canSleep(CanPlayerSleepEvent event) {
        if (!WatchingConfig.NO_SLEEP.get() || !(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        var apparition = WatchingDirector.active(level);
        // 64.0 is 8 squared, so squared distances are compared without a square root, and a player
        // exactly 8 blocks away may sleep.
        if (apparition != null && apparition.mode() != WatchingEntity.Mode.NIGHTMARE
                && apparition.distanceToSqr(event.getEntity()) < 64.0) {
            event.setProblem(Player.BedSleepingProblem.NOT_SAFE);
        }
    }
}
