// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.monster.Phantom: plain flying monster.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.level.Level;

public class Phantom extends FlyingMob implements Enemy {
    public Phantom(EntityType<? extends Phantom> entityType, Level level) {
        super(entityType, level);
    }
}
