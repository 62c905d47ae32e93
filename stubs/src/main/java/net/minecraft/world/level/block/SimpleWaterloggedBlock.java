// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.block.SimpleWaterloggedBlock: marker for blocks that can hold water.
package net.minecraft.world.level.block;

/**
 * Empty here; Minecraft's interface adds default water pickup and placement methods.
 */
public interface SimpleWaterloggedBlock {
}
