// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.WorldGenLevel: level access during generation.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
    long getSeed();
}
