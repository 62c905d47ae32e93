// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.ai.goal.FloatGoal: swim-up goal (inert).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        // Unlike Minecraft, this does not enable floating on the mob's navigation.
        this.setFlags(EnumSet.of(Goal.Flag.JUMP));
    }
}
