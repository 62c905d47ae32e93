/*
 * Invoker that calls the volcano piece's constructor directly.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.bda.common.worldgen.volcano.RedDeathVolcanoPiece;

import net.minecraft.world.level.levelgen.structure.BoundingBox;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Creates a piece from a center, a shape seed and regional bounds.
 */
@Mixin(value = RedDeathVolcanoPiece.class, remap = false)
public interface BdaVolcanoPieceInvoker {

    /**
     * "<init>" targets the constructor; the body is replaced when the mixin applies.
     */
    @Invoker("<init>")
    static RedDeathVolcanoPiece boogalooCore$create(int centerX, int centerZ, long shapeSeed, BoundingBox regionalBounds) {
        throw new AssertionError();
    }
}
