// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal: target goal (inert).
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    protected final int randomInterval;
    @Nullable
    protected final Predicate<LivingEntity> targetPredicate;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, 10, mustSee, false, null);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach,
            @Nullable Predicate<LivingEntity> targetPredicate) {
        // mustReach is dropped here, whereas Minecraft passes it on to TargetGoal.
        super(mob, mustSee);
        this.targetType = targetType;
        // Minecraft halves this with reducedTickDelay.
        this.randomInterval = randomInterval;
        this.targetPredicate = targetPredicate;
        this.setFlags(EnumSet.of(Goal.Flag.TARGET));
    }
}
