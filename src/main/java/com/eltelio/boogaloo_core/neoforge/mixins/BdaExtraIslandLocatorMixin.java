/*
 * Extends structure locating, as used by locate commands, so marked ring placements also consider
 * extra islands. After vanilla finds its nearest result, each island's locate position is compared
 * against it by squared distance and the closest of all is returned. Unmarked placements and empty
 * structure sets keep the vanilla result.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.bda.common.worldgen.volcano.RedDeathVolcanoRegionalLayout;
import com.eltelio.boogaloo_core.neoforge.compat.BdaDragonIslands;
import com.mojang.datafixers.util.Pair;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ChunkGenerator.class)
public abstract class BdaExtraIslandLocatorMixin {

    @Inject(method = "getNearestGeneratedStructure(Ljava/util/Set;Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/level/StructureManager;Lnet/minecraft/core/BlockPos;ZLnet/minecraft/world/level/levelgen/structure/placement/ConcentricRingsStructurePlacement;)Lcom/mojang/datafixers/util/Pair;", at = @At("RETURN"), cancellable = true)
    private void boogalooCore$nearestIsland(Set<Holder<Structure>> structures, ServerLevel level,
                                            StructureManager structureManager, BlockPos origin,
                                            boolean skipKnown, ConcentricRingsStructurePlacement placement,
                                            CallbackInfoReturnable<Pair<BlockPos, Holder<Structure>>> cir) {
        // The empty check also guards iterator().next() below.
        if (structures.isEmpty() || !RedDeathVolcanoRegionalLayout.isMarked(placement)) return;

        Pair<BlockPos, Holder<Structure>> best = cir.getReturnValue();
        // Without a vanilla hit, the maximum distance lets any island win; if there are no islands
        // the null result stays.
        double bestDistance = best == null ? Double.MAX_VALUE : best.getFirst().distSqr(origin);
        // Island results reuse vanilla's structure holder, or else the set's first by iteration
        // order.
        Holder<Structure> structure = best == null ? structures.iterator().next() : best.getSecond();
        for (ChunkPos island : BdaDragonIslands.resolve(level.getChunkSource().getGeneratorState(), placement)) {
            BlockPos pos = placement.getLocatePos(island);
            double distance = pos.distSqr(origin);
            // Strict comparison keeps the earlier result on a tie, so vanilla's hit wins equal
            // distances. With vanilla at squared distance 1,000,000 and an island at 250,000, the
            // island replaces it.
            if (distance < bestDistance) {
                bestDistance = distance;
                best = Pair.of(pos, structure);
            }
        }
        // Always set, which also writes back an unchanged vanilla result.
        cir.setReturnValue(best);
    }
}
