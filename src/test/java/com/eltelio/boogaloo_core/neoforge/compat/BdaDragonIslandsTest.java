/*
 * Checks BdaDragonIslands.biomeAt and intersectsChunk against a hand-built BdaIslandHolder that
 * holds one extra island. biomeAt is probed at block offsets from the island chunk's middle block
 * along x and z, which pins where the island biome gives way to the gate biome and where both end.
 * intersectsChunk is probed on whole chunks at that same outer edge. Clearing the holder's biomes
 * turns the chunk query off even though the island list stays.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import org.junit.jupiter.api.Test;

/** MIX-2 through the biome and chunk queries of BdaExtraIslandChunkBiomesMixin; resolve is in BdaDragonIslandsResolveTest. */
class BdaDragonIslandsTest {
    /**
     * Two direct holders with different biome values, so Optional equality can tell the island
     * biome from the gate biome.
     */
    private static final Holder<Biome> ISLAND = Holder.direct(new Biome(0.5F));
    private static final Holder<Biome> GATE = Holder.direct(new Biome(0.6F));

    /** What BdaExtraIslandBiomeSourceMixin adds to a biome source. */
    private static final class Islands implements BdaIslandHolder {
        /**
         * Starts empty. extraIslands ignores its seed and returns the same list as
         * knownExtraIslands, so the seed passed to setExtraIslands has no effect here.
         */
        private List<ChunkPos> islands = List.of();
        private Holder<Biome> island;
        private Holder<Biome> gate;

        @Override public List<ChunkPos> boogalooCore$extraIslands(long seed) { return islands; }
        @Override public List<ChunkPos> boogalooCore$knownExtraIslands() { return islands; }
        @Override public void boogalooCore$setExtraIslands(long seed, List<ChunkPos> list) { islands = list; }
        @Override public Holder<Biome> boogalooCore$islandBiome() { return island; }
        @Override public Holder<Biome> boogalooCore$gateBiome() { return gate; }
        @Override public void boogalooCore$setIslandBiomes(Holder<Biome> i, Holder<Biome> g) { island = i; gate = g; }
    }

    private static final ChunkPos CENTRE = new ChunkPos(625, 0);
    /**
     * Middle block of chunk 625: 625 * 16 + 8 = 10008 on x, and 8 on z.
     */
    private static final int X = CENTRE.getMiddleBlockX();
    private static final int Z = CENTRE.getMiddleBlockZ();

    /** One island at chunk (625, 0), about 10000 blocks out. */
    private static Islands oneIsland() {
        Islands holder = new Islands();
        holder.boogalooCore$setExtraIslands(1L, List.of(CENTRE));
        holder.boogalooCore$setIslandBiomes(ISLAND, GATE);
        return holder;
    }

    // MIX-2
    @Test
    void islandAndGateBiomesAroundAnExtraIsland() {
        Islands holder = oneIsland();
        // Trace: 10008 + 330 = 10338 is the last island block on this axis, and 10339 is the first
        // gate block.
        assertEquals(Optional.of(ISLAND), BdaDragonIslands.biomeAt(holder, X + 330, Z));
        assertEquals(Optional.of(GATE), BdaDragonIslands.biomeAt(holder, X + 331, Z));
        assertEquals(Optional.of(GATE), BdaDragonIslands.biomeAt(holder, X, Z + 850));
        assertEquals(Optional.empty(), BdaDragonIslands.biomeAt(holder, X, Z + 851));
        // A fresh holder has no islands and null biomes, so nothing is returned.
        assertEquals(Optional.empty(), BdaDragonIslands.biomeAt(new Islands(), X, Z));
    }

    // A chunk within 850 blocks of an island is redrawn, one beyond is not; without island biomes none is.
    @Test
    void chunksTouchingAnIsland() {
        Islands holder = oneIsland();
        assertTrue(BdaDragonIslands.intersectsChunk(holder, CENTRE));
        // 10008 + 850 = 10858 lies in chunk 678 (blocks 10848 to 10863), which still reaches the
        // gate edge; chunk 679 starts at 10864 and does not.
        assertTrue(BdaDragonIslands.intersectsChunk(holder, new ChunkPos(SectionPos.blockToSectionCoord(X + 850), 0)));
        assertFalse(BdaDragonIslands.intersectsChunk(holder, new ChunkPos(SectionPos.blockToSectionCoord(X + 850) + 1, 0)));
        // Only the biomes are cleared; the island list is kept, yet the chunk no longer counts.
        holder.boogalooCore$setIslandBiomes(null, null);
        assertFalse(BdaDragonIslands.intersectsChunk(holder, CENTRE));
    }
}
