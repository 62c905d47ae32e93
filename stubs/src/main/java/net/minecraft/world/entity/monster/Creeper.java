// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.monster.Creeper: plain monster state (no swelling).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    public Creeper(EntityType<? extends Creeper> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * No goals here, unlike Minecraft.
     */
    @Override
    protected void registerGoals() {
    }
}
