// Stand-in for the BDA mod: com.bda.common.worldgen.volcano.RedDeathVolcanoRegionalLayout, the remembered volcano placement.
package com.bda.common.worldgen.volcano;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;

public final class RedDeathVolcanoRegionalLayout {
    /** Horizontal half size of a volcano piece in blocks. */
    private static final int RADIUS = 96;
    private static final Map<ConcentricRingsStructurePlacement, ChunkPos> MARKED =
            Collections.synchronizedMap(new WeakHashMap<>());

    public static void remember(ConcentricRingsStructurePlacement placement, BiomeSource biomeSource, long seed,
            ChunkPos start) {
        MARKED.put(placement, start);
    }

    public static boolean isMarked(ConcentricRingsStructurePlacement placement) {
        return MARKED.containsKey(placement);
    }

    /** The island's own chunk is its regional start. */
    public static boolean isRegionalStart(ChunkPos island, int chunkX, int chunkZ) {
        return island.x == chunkX && island.z == chunkZ;
    }

    private static Optional<BoundingBox> pieceBounds(ChunkPos canonicalStart, ChunkPos regionalStart,
            int minBuildHeight, int maxBuildHeight) {
        int x = canonicalStart.getMiddleBlockX();
        int z = canonicalStart.getMiddleBlockZ();
        return Optional.of(new BoundingBox(x - RADIUS, minBuildHeight, z - RADIUS, x + RADIUS, maxBuildHeight - 1, z + RADIUS));
    }
}
