/*
 * Gives every BiomeSource a store for extra island chunk positions, tied to the world seed they
 * were computed for, and for an island biome and a gate biome. Readers asking by seed get null
 * until a list has been stored for that exact seed, which lets callers tell not computed from
 * computed and empty. All fields are volatile so values written on one worldgen thread become
 * visible to the others.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.compat.BdaIslandHolder;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(BiomeSource.class)
public abstract class BdaExtraIslandBiomeSourceMixin implements BdaIslandHolder {

    /**
     * Starts empty rather than null, so knownExtraIslands never returns null.
     */
    @Unique private volatile List<ChunkPos> boogalooCore$islands = List.of();

    @Unique
    private volatile long boogalooCore$islandSeed;

    @Unique
    private volatile boolean boogalooCore$islandsResolved;

    @Unique
    private volatile Holder<Biome> boogalooCore$islandBiome;

    @Unique
    private volatile Holder<Biome> boogalooCore$gateBiome;

    @Override
    public List<ChunkPos> boogalooCore$extraIslands(long seed) {
        // Null when nothing is resolved or the stored list belongs to another seed; a stored empty
        // list for the matching seed comes back as empty.
        return boogalooCore$islandsResolved && boogalooCore$islandSeed == seed ? boogalooCore$islands : null;
    }

    @Override
    public List<ChunkPos> boogalooCore$knownExtraIslands() {
        // Ignores the seed and resolved flag, returning whatever was last stored, or the initial
        // empty list.
        return boogalooCore$islands;
    }

    @Override
    public void boogalooCore$setExtraIslands(long seed, List<ChunkPos> islands) {
        // Seed and list are written before the flag; a thread that sees the flag true also sees
        // both earlier volatile writes.
        boogalooCore$islandSeed = seed;
        boogalooCore$islands = islands;
        boogalooCore$islandsResolved = true;
    }

    @Override
    public Holder<Biome> boogalooCore$islandBiome() {
        // Null until setIslandBiomes has run.
        return boogalooCore$islandBiome;
    }

    @Override
    public Holder<Biome> boogalooCore$gateBiome() {
        return boogalooCore$gateBiome;
    }

    @Override
    public void boogalooCore$setIslandBiomes(Holder<Biome> island, Holder<Biome> gate) {
        boogalooCore$gateBiome = gate;
        boogalooCore$islandBiome = island;
    }
}
