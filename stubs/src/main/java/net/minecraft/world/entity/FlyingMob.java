// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.FlyingMob: base of flying mobs.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/**
 * Unlike Minecraft, this stub has no fall-damage immunity or flying movement.
 */
public abstract class FlyingMob extends Mob {
    protected FlyingMob(EntityType<? extends FlyingMob> entityType, Level level) {
        super(entityType, level);
    }
}
