// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.ServerLevelAccessor: level access that knows its ServerLevel.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();

    default void addFreshEntityWithPassengers(Entity entity) {
        for (Entity e : entity.getSelfAndPassengers().toList()) {
            addFreshEntity(e);
        }
    }
}
