/*
 * Exposes the biome source held by ChunkGeneratorStructureState through a generated getter.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ChunkGeneratorStructureState.class)
public interface ChunkGeneratorStructureStateAccessor {
    @Accessor("biomeSource")
    BiomeSource boogalooCore$biomeSource();
}
