/*
 * After vanilla fills a chunk's biomes, rewrites them where an extra island covers the chunk.
 * Chunks outside any island, or generators whose biome source lacks the island store, are left as
 * generated.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.compat.BdaDragonIslands;
import com.eltelio.boogaloo_core.neoforge.compat.BdaIslandHolder;

import net.minecraft.core.QuartPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(NoiseBasedChunkGenerator.class)
public abstract class BdaExtraIslandChunkBiomesMixin {

    @Inject(method = "doCreateBiomes(Lnet/minecraft/world/level/levelgen/blending/Blender;Lnet/minecraft/world/level/levelgen/RandomState;Lnet/minecraft/world/level/StructureManager;Lnet/minecraft/world/level/chunk/ChunkAccess;)V", at = @At("RETURN"))
    private void boogalooCore$extraIslandChunkBiomes(Blender blender, RandomState random,
                                                     StructureManager structures, ChunkAccess chunk, CallbackInfo ci) {
        // Every BiomeSource carries the island store through its own mixin, so this instanceof
        // check rarely fails; the intersection test skips the refill for chunks away from islands.
        if (!(((NoiseBasedChunkGenerator) (Object) this).getBiomeSource() instanceof BdaIslandHolder holder)
                || !BdaDragonIslands.intersectsChunk(holder, chunk.getPos())) {
            return;
        }

        // Island biomes override the chunk; elsewhere the already generated biome is kept.
        chunk.fillBiomesFromNoise((x, y, z, sampler) -> BdaDragonIslands
                .biomeAt(holder, QuartPos.toBlock(x), QuartPos.toBlock(z))
                .orElseGet(() -> chunk.getSection(chunk.getSectionIndex(QuartPos.toBlock(y)))
                        .getNoiseBiome(x & 3, y & 3, z & 3)), random.sampler());
    }
}
