/*
 * Runs BdaDragonIslands.resolve against a chunk generator structure state built over a one-biome
 * Source. Source implements BdaIslandHolder as a plain per-seed map, so the test can read what
 * resolve stores. It also counts getNoiseBiome calls, which tells a fresh search apart from a
 * cached answer. A small biome registry puts deep_ocean in both the deep-ocean and ocean tags,
 * ocean in the ocean tag only, and plains in neither. The tests check the island count, the
 * distance bands, the spacing, caching per seed, avoidance of ring positions, and the empty result
 * away from deep ocean.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.serialization.Lifecycle;
import com.mojang.serialization.MapCodec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * MIX-2 through BdaDragonIslands.resolve, which reads the generator's biome source through
 * ChunkGeneratorStructureStateAccessor (played by the ChunkGeneratorStructureState stand-in).
 */
class BdaDragonIslandsResolveTest {
    /**
     * The same seed goes into both RandomState and the state, and Source stores results under it.
     */
    private static final long SEED = 12345L;
    private static final ConcentricRingsStructurePlacement RINGS = new ConcentricRingsStructurePlacement(Vec3i.ZERO, 32, 3, 3);
    private static Holder<Biome> deepOcean;
    private static Holder<Biome> ocean;
    private static Holder<Biome> plains;

    /** A biome source of one biome that keeps the extra islands per seed, as the applied mixins let it. */
    private static final class Source extends BiomeSource implements BdaIslandHolder {
        private final Holder<Biome> biome;
        private final Map<Long, List<ChunkPos>> islands = new HashMap<>();
        /**
         * Holds the list set last, which is returned by boogalooCore$knownExtraIslands.
         */
        private List<ChunkPos> known = List.of();
        /**
         * The cache test reads this directly: an unchanged count after a second resolve means no
         * new sampling.
         */
        int samples;

        Source(Holder<Biome> biome) {
            this.biome = biome;
        }

        @Override protected MapCodec<? extends BiomeSource> codec() { return null; }
        @Override protected Stream<Holder<Biome>> collectPossibleBiomes() { return Stream.of(biome); }
        /**
         * Every sample returns the same biome, so the biome check depends only on the constructor
         * argument.
         */
        @Override public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) { samples++; return biome; }
        /**
         * Returns null for a seed that was never set.
         */
        @Override public List<ChunkPos> boogalooCore$extraIslands(long seed) { return islands.get(seed); }
        @Override public List<ChunkPos> boogalooCore$knownExtraIslands() { return known; }
        @Override public void boogalooCore$setExtraIslands(long seed, List<ChunkPos> list) { islands.put(seed, list); known = list; }
        /**
         * Island and gate biomes are not kept, because these tests only look at positions.
         */
        @Override public Holder<Biome> boogalooCore$islandBiome() { return null; }
        @Override public Holder<Biome> boogalooCore$gateBiome() { return null; }
        @Override public void boogalooCore$setIslandBiomes(Holder<Biome> island, Holder<Biome> gate) { }
    }

    @BeforeAll
    static void biomes() {
        // A fresh registry, separate from the game's. Only the tag binding below matters for the
        // biome checks.
        MappedRegistry<Biome> registry = new MappedRegistry<>(Registries.BIOME, Lifecycle.stable());
        deepOcean = Registry.registerForHolder(registry, ResourceLocation.withDefaultNamespace("deep_ocean"), new Biome(0.5F));
        ocean = Registry.registerForHolder(registry, ResourceLocation.withDefaultNamespace("ocean"), new Biome(0.5F));
        plains = Registry.registerForHolder(registry, ResourceLocation.withDefaultNamespace("plains"), new Biome(0.8F));
        // bindTags lets Holder.is(tag) answer for these three holders: deep_ocean is in both tags
        // and ocean only in IS_OCEAN.
        registry.bindTags(Map.of(BiomeTags.IS_DEEP_OCEAN, List.of(deepOcean), BiomeTags.IS_OCEAN, List.of(deepOcean, ocean)));
    }

    private static ChunkGeneratorStructureState state(Source source) {
        // Each call builds a new RandomState with the same seed and no structure sets, so states
        // differ only in their Source.
        return ChunkGeneratorStructureState.createForNormal(new RandomState(SEED), SEED, source, List.of());
    }

    private static long distanceSq(ChunkPos a, int x, int z) {
        // The coordinates are widened to long before subtracting. Offsets beyond 46341 have
        // squares over Integer.MAX_VALUE and would wrap in int.
        long dx = (long) a.getMiddleBlockX() - x;
        long dz = (long) a.getMiddleBlockZ() - z;
        return dx * dx + dz * dz;
    }

    // MIX-2
    @Test
    void fiveExtraIslandsInTwoBands() {
        List<ChunkPos> islands = BdaDragonIslands.resolve(state(new Source(deepOcean)), RINGS);
        assertEquals(5, islands.size());
        for (int i = 0; i < 5; i++) {
            double blocks = Math.sqrt(distanceSq(islands.get(i), 0, 0));
            // The first two islands lie 8000 to 11000 blocks from the origin, and the other three
            // lie 13000 to 16000 blocks out.
            assertTrue(i < 2 ? blocks >= 8000 && blocks <= 11000 : blocks >= 13000 && blocks <= 16000, islands.get(i) + " at " + blocks);
            for (int j = 0; j < i; j++) {
                ChunkPos other = islands.get(j);
                // Each pair of islands is at least 4000 blocks apart. The check compares squares
                // against 16,000,000 to avoid a square root.
                assertTrue(distanceSq(islands.get(i), other.getMiddleBlockX(), other.getMiddleBlockZ()) >= 4000L * 4000L);
            }
        }
    }

    // The result is kept per seed and given back without sampling again; vanilla ring positions are kept
    // 4000 blocks away from too.
    @Test
    void cachedPerSeedAndClearOfVanillaRings() {
        Source source = new Source(deepOcean);
        ChunkGeneratorStructureState state = state(source);
        List<ChunkPos> first = BdaDragonIslands.resolve(state, RINGS);
        // The sample count is recorded after the first search, which is where all the sampling
        // happens.
        int samples = source.samples;
        // assertSame requires the very same list object, not just an equal one.
        assertSame(first, BdaDragonIslands.resolve(state, RINGS));
        assertEquals(samples, source.samples);

        // A new Source starts with an empty cache. Two of the earlier islands are then taken by
        // ring positions, so the new search must find five islands elsewhere.
        ChunkGeneratorStructureState ringed = state(new Source(deepOcean));
        ringed.setRingPositions(RINGS, List.of(first.get(0), first.get(2)));
        List<ChunkPos> islands = BdaDragonIslands.resolve(ringed, RINGS);
        assertEquals(5, islands.size());
        for (ChunkPos island : islands) {
            for (ChunkPos vanilla : List.of(first.get(0), first.get(2))) {
                assertTrue(distanceSq(island, vanilla.getMiddleBlockX(), vanilla.getMiddleBlockZ()) >= 4000L * 4000L);
            }
        }
    }

    // Only a deep-ocean centre makes a candidate: over shallow ocean or land no island is placed, and the
    // empty result is kept.
    @Test
    void noDeepOceanNoIslands() {
        // ocean is tagged only as ocean and plains is untagged, so neither counts as deep ocean.
        for (Holder<Biome> biome : List.of(ocean, plains)) {
            Source source = new Source(biome);
            assertEquals(List.of(), BdaDragonIslands.resolve(state(source), RINGS));
            // Reading Source directly shows that resolve stored the empty list under SEED, not
            // null.
            assertEquals(List.of(), source.boogalooCore$extraIslands(SEED));
        }
    }
}
