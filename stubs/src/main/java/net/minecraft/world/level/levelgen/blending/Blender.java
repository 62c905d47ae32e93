// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.levelgen.blending.Blender: no blending.
package net.minecraft.world.level.levelgen.blending;

public class Blender {
}
