/*
 * Mixin invoker that calls the layout's pieceBounds method, which is not otherwise accessible. It
 * takes the canonical and regional start chunks and the build height range, and returns an
 * optional bounding box.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.bda.common.worldgen.volcano.RedDeathVolcanoRegionalLayout;

import java.util.Optional;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes the piece bounds computed by {@link RedDeathVolcanoRegionalLayout}.
 */
@Mixin(value = RedDeathVolcanoRegionalLayout.class, remap = false)
public interface BdaVolcanoLayoutInvoker {

    @Invoker("pieceBounds")
    static Optional<BoundingBox> boogalooCore$pieceBounds(ChunkPos canonicalStart, ChunkPos regionalStart,
            int minBuildHeight, int maxBuildHeight) {
        // Mixin replaces this body, so the error is only reached if the invoker was not applied.
        throw new AssertionError();
    }
}
