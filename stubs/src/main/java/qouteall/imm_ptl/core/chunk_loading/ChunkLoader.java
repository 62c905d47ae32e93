// Stand-in for the Immersive Portals mod: qouteall.imm_ptl.core.chunk_loading.ChunkLoader, plain record.
package qouteall.imm_ptl.core.chunk_loading;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import qouteall.q_misc_util.my_util.DimensionalChunkPos;

public record ChunkLoader(DimensionalChunkPos center, int radius, boolean isDirectLoader) {
    public ChunkLoader(ResourceKey<Level> dimension, int x, int z, int radius) {
        this(new DimensionalChunkPos(dimension, x, z), radius, false);
    }
}
