// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.LevelReader: chunk, height, biome and collision reads.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import org.jetbrains.annotations.Nullable;

public interface LevelReader extends BlockAndTintGetter {
    boolean hasChunk(int chunkX, int chunkZ);

    int getHeight(Heightmap.Types type, int x, int z);

    Holder<Biome> getBiome(BlockPos pos);

    boolean isClientSide();

    int getSeaLevel();

    DimensionType dimensionType();

    RegistryAccess registryAccess();

    default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
    }

    default boolean hasChunkAt(BlockPos pos) {
        return hasChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    /**
     * Scans upward for solid blocks instead of reading sky light, as the real method does.
     */
    default boolean canSeeSky(BlockPos pos) {
        for (int y = pos.getY() + 1; y < getMaxBuildHeight(); y++) {
            if (getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).isSolid()) {
                return false;
            }
        }
        return true;
    }

    // CollisionGetter: free when no block in the box blocks motion.
    default boolean noCollision(AABB box) {
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ),
                BlockPos.containing(box.maxX - 1.0E-7, box.maxY - 1.0E-7, box.maxZ - 1.0E-7))) {
            if (getBlockState(pos).blocksMotion()) {
                return false;
            }
        }
        return true;
    }

    default boolean noCollision(@Nullable Entity entity, AABB box) {
        // The entity is ignored, while the real method also checks entity collisions.
        return noCollision(box);
    }

    // Sky light is 15 only under open sky in a dimension with skylight.
    @Override
    default int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) {
            return dimensionType().hasSkyLight() && canSeeSky(pos) ? 15 : 0;
        }
        // This is only the block's own emission, while real block light spreads from neighbors.
        return getLightEmission(pos);
    }
}
