/*
 * Makes marked ring placements also accept chunks that are regional starts of extra islands. It
 * only ever adds placement chunks: when no island matches, the injection returns without a value
 * and the vanilla check decides.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.bda.common.worldgen.volcano.RedDeathVolcanoRegionalLayout;
import com.eltelio.boogaloo_core.neoforge.compat.BdaDragonIslands;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ConcentricRingsStructurePlacement.class)
public abstract class BdaExtraIslandPlacementMixin {

    @Inject(method = "isPlacementChunk(Lnet/minecraft/world/level/chunk/ChunkGeneratorStructureState;II)Z", at = @At("HEAD"), cancellable = true)
    private void boogalooCore$extraIslandStarts(ChunkGeneratorStructureState state, int chunkX, int chunkZ,
                                                CallbackInfoReturnable<Boolean> cir) {
        ConcentricRingsStructurePlacement placement = (ConcentricRingsStructurePlacement) (Object) this;
        // Unmarked placements go straight to vanilla.
        if (!RedDeathVolcanoRegionalLayout.isMarked(placement)) return;

        for (ChunkPos island : BdaDragonIslands.resolve(state, placement)) {
            if (RedDeathVolcanoRegionalLayout.isRegionalStart(island, chunkX, chunkZ)) {
                // The first matching island decides; later islands are not checked.
                cir.setReturnValue(true);
                return;
            }
        }
    }
}
