// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.ai.goal.GoalSelector: keeps goals by priority and disabled flags.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * Goals are only stored in a list; no tick selects or runs them, unlike Minecraft.
 */
public class GoalSelector {
    private final List<Entry> availableGoals = new ArrayList<>();
    private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);
    private final Supplier<ProfilerFiller> profiler;

    public GoalSelector(Supplier<ProfilerFiller> profiler) {
        this.profiler = profiler;
    }

    public void addGoal(int priority, Goal goal) {
        this.availableGoals.add(new Entry(priority, goal));
    }

    public void disableControlFlag(Goal.Flag flag) {
        this.disabledFlags.add(flag);
    }

    public void enableControlFlag(Goal.Flag flag) {
        this.disabledFlags.remove(flag);
    }

    // Stand-in only: whether a control flag is disabled.
    public boolean isControlFlagDisabled(Goal.Flag flag) {
        return this.disabledFlags.contains(flag);
    }

    private record Entry(int priority, Goal goal) {
    }
}
