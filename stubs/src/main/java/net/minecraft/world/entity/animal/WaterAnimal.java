// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.animal.WaterAnimal: base of water creatures.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class WaterAnimal extends PathfinderMob {
    protected WaterAnimal(EntityType<? extends WaterAnimal> entityType, Level level) {
        super(entityType, level);
    }
}
