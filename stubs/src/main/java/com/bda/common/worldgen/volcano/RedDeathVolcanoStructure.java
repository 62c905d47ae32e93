// Stand-in for the BDA mod: com.bda.common.worldgen.volcano.RedDeathVolcanoStructure, no generation of its own.
package com.bda.common.worldgen.volcano;

import java.util.Optional;

import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

public class RedDeathVolcanoStructure extends Structure {
    public RedDeathVolcanoStructure(StructureSettings settings) {
        super(settings);
    }

    public static long shapeSeed(long worldSeed, int chunkX, int chunkZ) {
        return worldSeed ^ ((long) chunkX * 341873128712L + (long) chunkZ * 132897987541L);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        return Optional.empty();
    }

    /**
     * Returns null here, unlike the mod's structure, which returns its registered StructureType.
     */
    @Override
    public StructureType<?> type() {
        return null;
    }
}
