package com.eltelio.boogaloo_core.neoforge.relic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A tiny tick scheduler for relic effects that play out over time. Entries run on the
 * server tick. A callback that throws is dropped rather than allowed to break the rest.
 */
public final class RelicScheduler {
    private static final class Task {
        int delay;
        int life;
        final BooleanSupplier step;

        Task(int delay, int life, BooleanSupplier step) {
            this.delay = delay;
            this.life = life;
            this.step = step;
        }
    }

    /**
     * New tasks wait in PENDING so a task scheduled from inside a running step does not change
     * TASKS during the loop.
     */
    private static final List<Task> TASKS = new ArrayList<>();
    private static final List<Task> PENDING = new ArrayList<>();

    private RelicScheduler() {
    }

    /** Run once, {@code ticks} from now. */
    public static void later(int ticks, Runnable task) {
        // A life of 1 means the task runs once after the delay.
        PENDING.add(new Task(ticks, 1, () -> {
            task.run();
            return true;
        }));
    }

    /** Run every tick until the step returns true, or for {@code maxTicks}, whichever first. */
    public static void repeat(int maxTicks, BooleanSupplier step) {
        // A maxTicks of 0 or less still runs once, because the life check happens after the step.
        PENDING.add(new Task(0, maxTicks, step));
    }

    static void tick() {
        TASKS.addAll(PENDING);
        PENDING.clear();
        Iterator<Task> it = TASKS.iterator();
        while (it.hasNext()) {
            Task task = it.next();
            // The delay counts down on tick calls; a delay of 1 runs on the second tick after
            // scheduling.
            if (task.delay > 0) {
                task.delay--;
                continue;
            }
            boolean done;
            try {
                done = task.step.getAsBoolean();
            } catch (RuntimeException e) {
                // A failing task is dropped instead of breaking the server tick.
                done = true;
            }
            if (done || --task.life <= 0) {
                it.remove();
            }
        }
    }

    static void clear() {
        TASKS.clear();
        PENDING.clear();
    }
}
