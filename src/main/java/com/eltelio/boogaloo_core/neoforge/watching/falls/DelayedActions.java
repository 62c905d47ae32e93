/*
 * Runs callbacks a given number of server ticks later, grouped by the caster's UUID so one
 * caster's backlog can be dropped at once. schedule stamps each action with an absolute overworld
 * game time. The post-tick handler collects every entry whose time has come, prunes emptied caster
 * lists, and only then runs the collected actions. All state lives in static fields and is cleared
 * when the server stops.
 */
package com.eltelio.boogaloo_core.neoforge.watching.falls;

import com.eltelio.boogaloo_core.BoogalooCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Server-tick-driven delayed callbacks, scoped per caster.
 *
 * <p>Everything here is tied to the caster's id, so a caster's outstanding
 * actions can be dropped in one call.</p>
 */
@EventBusSubscriber(modid = "boogaloo_core")
public final class DelayedActions {

    /**
     * at is an absolute overworld game time, not a remaining count of ticks.
     */
    private record Delayed(long at, Runnable action) {}

    private static final Map<UUID, List<Delayed>> PENDING = new HashMap<>();
    /**
     * Last overworld game time seen by tick; schedule falls back to it when no server is
     * reachable.
     */
    private static long now;

    private DelayedActions() {}

    /** A scheduler bound to one caster, for {@link HerobrineMoves}. */
    public static HerobrineMoves.Scheduler scheduler(Entity caster) {
        // Only the UUID is captured, so the returned scheduler does not keep the entity itself.
        UUID id = caster.getUUID();
        return (ticks, action) -> schedule(id, ticks, action);
    }

    public static void schedule(UUID caster, int ticks, Runnable action) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        long time = server == null ? now : server.overworld().getGameTime();
        // Ticks below 1 are raised to 1, so an action never runs in the tick it was scheduled;
        // scheduled at game time 100 with ticks 0, it is stamped 101.
        PENDING.computeIfAbsent(caster, k -> new ArrayList<>())
                .add(new Delayed(time + Math.max(1, ticks), action));
    }

    /** Drop every pending action of a caster. */
    public static void cancel(UUID caster) {
        PENDING.remove(caster);
    }

    @SubscribeEvent
    public static void tick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // Updated before the empty check so schedule's fallback stays current even while nothing
        // is pending.
        now = server.overworld().getGameTime();
        if (PENDING.isEmpty()) return;
        // Due actions are collected first and run after the loop, so an action that schedules more
        // work adds to PENDING without disturbing the iteration.
        List<Delayed> due = new ArrayList<>();
        Iterator<Map.Entry<UUID, List<Delayed>>> iterator = PENDING.entrySet().iterator();
        while (iterator.hasNext()) {
            List<Delayed> list = iterator.next().getValue();
            list.removeIf(delayed -> {
                if (delayed.at() > now) return false;
                due.add(delayed);
                return true;
            });
            // Removing an emptied list through the iterator keeps the map from holding dead caster
            // keys.
            if (list.isEmpty()) iterator.remove();
        }
        for (Delayed entry : due) {
            try {
                entry.action().run();
            } catch (RuntimeException e) {
                BoogalooCore.LOGGER.error("A delayed Herobrine move failed", e);
            }
        }
    }

    @SubscribeEvent
    public static void stopping(ServerStoppingEvent event) {
        PENDING.clear();
    }
}
