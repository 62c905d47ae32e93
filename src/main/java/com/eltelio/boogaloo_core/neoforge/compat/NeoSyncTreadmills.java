package com.eltelio.boogaloo_core.neoforge.compat;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class NeoSyncTreadmills {
    public static final int WARMUP_TICKS = 6_000;
    public static final int GRACE_TICKS = 40;
    public static final int BUFFER_TICKS = 20;
    public static final int RECAPTURE_INTERVAL = 10;
    public static final double LEASH_RANGE_SQ = 4.0;

    /**
     * Mobs whose movement is held, with the server tick they were last held at.
     * Weak keys, so unloaded mobs drop out on their own.
     */
    private static final Map<Mob, Integer> HELD = new WeakHashMap<>();

    /**
     * Entities drawn as running on the client, with their stride and the game
     * time they were last marked at.
     */
    private static final Map<LivingEntity, ClientRun> CLIENT_RUNNERS = new WeakHashMap<>();

    private NeoSyncTreadmills() {}

    /**
     * Ramps from 0 to 1 over {@link #WARMUP_TICKS} of running.
     */
    public static float warmup(int runningTime) {
        // Clamps at 1; for example 3,000 ticks gives 0.5.
        return Math.min(runningTime, WARMUP_TICKS) / (float) WARMUP_TICKS;
    }

    /**
     * Up to half again the base output once fully warmed up.
     */
    public static long output(long base, int runningTime) {
        // For example base 100 fully warmed gives 150; half warmed gives 125.
        return Math.round(base * (1.0 + 0.5 * warmup(runningTime)));
    }

    /**
     * About a second at full speed.
     */
    public static long bufferCapacity(long base) {
        // For example base 100 gives 150 * 20 = 3,000.
        return output(base, WARMUP_TICKS) * BUFFER_TICKS;
    }

    /**
     * Call every tick while the mob runs; only the first call disables the flags, and later calls
     * refresh the tick.
     */
    public static void hold(Mob mob, int serverTick) {
        // put returns null only for a mob not already held, so the flags are never disabled twice.
        if (HELD.put(mob, serverTick) == null) {
            var goals = mob.goalSelector;

            // Stop the mob's own goals from moving or jumping while it is held.
            goals.disableControlFlag(Goal.Flag.MOVE);
            goals.disableControlFlag(Goal.Flag.JUMP);
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post e) {
        if (HELD.isEmpty()) {
            return;
        }

        var tick = e.getServer().getTickCount();

        for (var it = HELD.entrySet().iterator(); it.hasNext(); ) {
            var held = it.next();

            // Release mobs that have not been held again for more than two ticks.
            if (tick - held.getValue() > 2) {
                var goals = held.getKey().goalSelector;

                goals.enableControlFlag(Goal.Flag.MOVE);
                goals.enableControlFlag(Goal.Flag.JUMP);
                it.remove();
            }
        }
    }

    public static void markClientRunner(LivingEntity e, int runningTime, long gameTime) {
        // Stride grows from 0.15 to 0.25 as the treadmill warms up.
        CLIENT_RUNNERS.put(e, new ClientRun(0.15F + 0.1F * warmup(runningTime), gameTime));
    }

    public static float clientStride(LivingEntity e, float proposal) {
        if (CLIENT_RUNNERS.isEmpty()) {
            return proposal;
        }

        var run = CLIENT_RUNNERS.get(e);

        if (run == null) {
            return proposal;
        }
        // A mark older than two game ticks counts as stopped and is dropped.
        if (e.level().getGameTime() - run.gameTime() > 2L) {
            CLIENT_RUNNERS.remove(e);

            return proposal;
        }

        // Never slows a stride the entity already had.
        return Math.max(proposal, run.stride());
    }

    private record ClientRun(float stride, long gameTime) {}
}
