// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.ServerLevelAccessor: level access that knows its ServerLevel.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

/**
 * No getLevel here, unlike Minecraft's interface.
 */
public interface ServerLevelAccessor extends LevelAccessor {
}
