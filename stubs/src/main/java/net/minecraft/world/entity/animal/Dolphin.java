// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.animal.Dolphin: plain water creature.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Dolphin extends WaterAnimal {
    public Dolphin(EntityType<? extends Dolphin> entityType, Level level) {
        super(entityType, level);
    }
}
