// Stand-in for the Immersive Portals mod: qouteall.q_misc_util.my_util.DimensionalChunkPos, plain record.
package qouteall.q_misc_util.my_util;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record DimensionalChunkPos(ResourceKey<Level> dimension, int x, int z) {
}
