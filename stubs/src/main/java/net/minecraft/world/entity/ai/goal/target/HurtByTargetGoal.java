// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal: retaliation goal (inert).
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

public class HurtByTargetGoal extends TargetGoal {
    /**
     * toIgnoreDamage is discarded here; Minecraft stores it.
     */
    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.setFlags(EnumSet.of(Goal.Flag.TARGET));
    }
}
