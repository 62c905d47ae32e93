// Stand-in for the BDA mod: com.bda.common.worldgen.volcano.RedDeathVolcanoRegionalLayout, the remembered volcano placement.
package com.bda.common.worldgen.volcano;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;

public final class RedDeathVolcanoRegionalLayout {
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
}
