// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.PathfinderMob: a Mob that walks (no pathfinding here).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }
}
