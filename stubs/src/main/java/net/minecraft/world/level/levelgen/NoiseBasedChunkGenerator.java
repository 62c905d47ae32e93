// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator: all-air columns, biomes from the source.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.MapCodec;
import java.util.Arrays;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

public final class NoiseBasedChunkGenerator extends ChunkGenerator {
    public static final MapCodec<NoiseBasedChunkGenerator> CODEC = MapCodec.unit(() -> {
        throw new UnsupportedOperationException("Stand-in NoiseBasedChunkGenerator.CODEC cannot decode");
    });

    // Stand-in constructor: the real one also takes noise generator settings.
    public NoiseBasedChunkGenerator(BiomeSource biomeSource) {
        super(biomeSource);
    }

    @Override
    protected MapCodec<? extends ChunkGenerator> codec() {
        return CODEC;
    }

    @Override
    public int getSeaLevel() {
        // Fixed here; the real generator reads sea level from its noise settings.
        return 63;
    }

    @Override
    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor height, RandomState random) {
        BlockState[] column = new BlockState[height.getHeight()];
        Arrays.fill(column, Blocks.AIR.defaultBlockState());
        return new NoiseColumn(height.getMinBuildHeight(), column);
    }
}
