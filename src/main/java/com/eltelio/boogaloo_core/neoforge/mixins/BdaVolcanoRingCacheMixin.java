/*
 * After the structure state generates its placement positions, finds the Red Death volcano set
 * with a concentric-rings placement. It waits for that placement's position future, and if the
 * future yields exactly one chunk, passes the placement, biome source, level seed and that chunk
 * to the layout's remember method. Sets of any other kind are skipped, and so are placements with
 * no future in the map.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.bda.common.worldgen.BDAWorldgenTypes;
import com.bda.common.worldgen.volcano.RedDeathVolcanoRegionalLayout;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Once the Red Death volcano's ring placement has resolved to exactly one chunk,
 * hands that chunk to {@link RedDeathVolcanoRegionalLayout#remember}.
 */
@Mixin(ChunkGeneratorStructureState.class)
public abstract class BdaVolcanoRingCacheMixin {

    @Shadow @Final private BiomeSource biomeSource;
    @Shadow @Final private long levelSeed;
    /**
     * Keyed by placement instance, so lookup needs the same placement object that the structure
     * set holds.
     */
    @Shadow @Final private Map<ConcentricRingsStructurePlacement, CompletableFuture<List<ChunkPos>>> ringPositions;

    /**
     * Injected at the tail, so the futures for ring positions already exist in the map.
     */
    @Inject(method = "generatePositions()V", at = @At("TAIL"))
    private void boogalooCore$rememberVolcanoLayout(CallbackInfo ci) {
        for (Holder<StructureSet> set : ((ChunkGeneratorStructureState) (Object) this).possibleStructureSets()) {
            if (!set.is(BDAWorldgenTypes.RED_DEATH_VOLCANO_STRUCTURE_SET_KEY)) {
                continue;
            }
            StructureSet value = set.value();
            // Other placement types have no ring positions to read.
            if (!(value.placement() instanceof ConcentricRingsStructurePlacement rings)) {
                continue;
            }
            CompletableFuture<List<ChunkPos>> future = ringPositions.get(rings);
            if (future == null) {
                continue;
            }
            // Runs once the ring positions have been computed.
            future.thenAccept(positions -> {
                // Only an exactly one-entry result counts; a null, empty or multi-chunk list
                // records nothing.
                if (positions != null && positions.size() == 1) {
                    RedDeathVolcanoRegionalLayout.remember(rings, this.biomeSource, this.levelSeed, positions.get(0));
                }
            });
        }
    }
}
