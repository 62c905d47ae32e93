/*
 * Interface for an object holding extra island chunk positions tied to a world seed, plus an
 * island biome and gate biome pair set together and read back separately.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;

public interface BdaIslandHolder {
    List<ChunkPos> boogalooCore$extraIslands(long worldSeed);

    List<ChunkPos> boogalooCore$knownExtraIslands();

    void boogalooCore$setExtraIslands(long worldSeed, List<ChunkPos> islands);

    Holder<Biome> boogalooCore$islandBiome();

    Holder<Biome> boogalooCore$gateBiome();

    void boogalooCore$setIslandBiomes(Holder<Biome> islandBiome, Holder<Biome> gateBiome);
}
