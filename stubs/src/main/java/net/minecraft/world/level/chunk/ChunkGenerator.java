// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.chunk.ChunkGenerator: biome source and columns; generates nothing.
package net.minecraft.world.level.chunk;

import com.mojang.serialization.MapCodec;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public abstract class ChunkGenerator {
    protected final BiomeSource biomeSource;

    public ChunkGenerator(BiomeSource biomeSource) {
        this.biomeSource = biomeSource;
    }

    protected abstract MapCodec<? extends ChunkGenerator> codec();

    /**
     * Takes the structure sets as a list here, where Minecraft takes a registry lookup.
     */
    public ChunkGeneratorStructureState createState(List<Holder<StructureSet>> structureSets, RandomState randomState,
            long seed) {
        return ChunkGeneratorStructureState.createForNormal(randomState, seed, biomeSource, structureSets);
    }

    public BiomeSource getBiomeSource() {
        return biomeSource;
    }

    public abstract int getSeaLevel();

    public abstract NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor height, RandomState random);
}
