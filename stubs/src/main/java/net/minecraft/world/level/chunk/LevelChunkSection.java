// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.chunk.LevelChunkSection: 16x16x16 section, here only its 4x4x4 biomes.
package net.minecraft.world.level.chunk;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

public class LevelChunkSection {
    @SuppressWarnings("unchecked")
    private final Holder<Biome>[] biomes = new Holder[64];

    /**
     * Unset cells give null here; real sections start filled.
     */
    public Holder<Biome> getNoiseBiome(int x, int y, int z) {
        return biomes[(y & 3) << 4 | (z & 3) << 2 | (x & 3)];
    }

    void setNoiseBiome(int x, int y, int z, Holder<Biome> biome) {
        biomes[(y & 3) << 4 | (z & 3) << 2 | (x & 3)] = biome;
    }
}
