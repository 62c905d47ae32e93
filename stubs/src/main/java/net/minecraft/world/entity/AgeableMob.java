// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.AgeableMob: age as plain state.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> entityType, Level level) {
        super(entityType, level);
    }

    @Nullable
    public abstract AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent);

    @Override
    public boolean isBaby() {
        // Without setAge, age stays 0, so this returns false.
        return this.age < 0;
    }
}
