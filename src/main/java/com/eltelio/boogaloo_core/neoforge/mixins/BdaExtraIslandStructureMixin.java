/*
 * Replaces the volcano structure's generation point for chunks that are regional starts of extra
 * islands. Islands come from the biome source's store for the context seed; if none are stored for
 * that seed, or the list is empty, the original method runs. For the first island whose regional
 * start is this chunk, a stub is built at the island centre with its piece sized by the computed
 * bounds; otherwise the original method also runs.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.bda.common.worldgen.volcano.RedDeathVolcanoRegionalLayout;
import com.bda.common.worldgen.volcano.RedDeathVolcanoStructure;
import com.eltelio.boogaloo_core.neoforge.compat.BdaIslandHolder;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = RedDeathVolcanoStructure.class, remap = false)
public abstract class BdaExtraIslandStructureMixin {

    @Inject(method = "findGenerationPoint", at = @At("HEAD"), cancellable = true)
    private void boogalooCore$extraIsland(Structure.GenerationContext context,
                                          CallbackInfoReturnable<Optional<Structure.GenerationStub>> cir) {
        // Every BiomeSource implements BdaIslandHolder through its mixin, so this cast does not
        // fail.
        List<ChunkPos> islands = ((BdaIslandHolder) context.biomeSource())
                .boogalooCore$extraIslands(context.seed());
        if (islands == null || islands.isEmpty()) return;

        ChunkPos regional = context.chunkPos();
        for (ChunkPos island : islands) {
            if (!RedDeathVolcanoRegionalLayout.isRegionalStart(island, regional.x, regional.z)) continue;

            int minY = context.heightAccessor().getMinBuildHeight();
            int maxY = context.heightAccessor().getMaxBuildHeight();
            // Bounds depend on the island, this regional chunk and the world's build height.
            Optional<BoundingBox> bounds = BdaVolcanoLayoutInvoker.boogalooCore$pieceBounds(island, regional, minY, maxY);
            if (bounds.isEmpty()) {
                // No bounds means nothing is generated here, and the original method is cancelled
                // too.
                cir.setReturnValue(Optional.empty());
                return;
            }

            int centerX = island.getMiddleBlockX();
            int centerZ = island.getMiddleBlockZ();
            // Sea level plus two, clamped into the build range; with sea level 63 and a range of
            // -64 to 320 this gives 65, while a range topping out at 50 gives 49.
            int locatorY = Math.max(minY, Math.min(maxY - 1, context.chunkGenerator().getSeaLevel() + 2));
            // Seeded from the world seed and the island's chunk, so every chunk building this
            // island gets the same shape.
            long shapeSeed = RedDeathVolcanoStructure.shapeSeed(context.seed(), island.x, island.z);
            // Unwrapped before the lambda so the piece factory captures a plain box when the stub
            // later runs.
            BoundingBox box = bounds.get();
            cir.setReturnValue(Optional.of(new Structure.GenerationStub(
                    new BlockPos(centerX, locatorY, centerZ),
                    builder -> builder.addPiece(BdaVolcanoPieceInvoker.boogalooCore$create(
                            centerX, centerZ, shapeSeed, box)))));
            return;
        }
    }
}
