// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.monster.Husk: a Zombie variant.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Husk extends Zombie {
    public Husk(EntityType<? extends Husk> entityType, Level level) {
        super(entityType, level);
    }
}
