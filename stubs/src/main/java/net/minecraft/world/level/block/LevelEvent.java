// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.block.LevelEvent: level event ids.
package net.minecraft.world.level.block;

public class LevelEvent {
    public static final int PARTICLES_DESTROY_BLOCK = 2001;
}
