// Stand-in for the BDA mod: com.bda.common.worldgen.volcano.RedDeathVolcanoPiece, places no blocks.
package com.bda.common.worldgen.volcano;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

public class RedDeathVolcanoPiece extends StructurePiece {
    private final int centerX;
    private final int centerZ;
    private final long shapeSeed;

    RedDeathVolcanoPiece(int centerX, int centerZ, long shapeSeed, BoundingBox regionalBounds) {
        super(null, 0, regionalBounds);
        this.centerX = centerX;
        this.centerZ = centerZ;
        this.shapeSeed = shapeSeed;
    }

    /** The beach spawn lies at the island centre, just below the build limit when the centre is above it. */
    public static BlockPos beachSpawn(BlockPos center, long shapeSeed, int maxBuildHeight) {
        return center.getY() < maxBuildHeight ? center : new BlockPos(center.getX(), maxBuildHeight - 1, center.getZ());
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.putInt("CenterX", centerX);
        tag.putInt("CenterZ", centerZ);
        tag.putLong("ShapeSeed", shapeSeed);
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
            RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pivot) {
    }
}
