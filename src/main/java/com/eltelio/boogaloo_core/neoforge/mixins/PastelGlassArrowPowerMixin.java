package com.eltelio.boogaloo_core.neoforge.mixins;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Softens the power bonus of Pastel's Glass Arrow by replacing the {@code 0.5F} constants in
 * {@code GlassArrowEntity#onHitEntity} with {@code 0.1F}.
 */
@Pseudo
@Mixin(targets = "earth/terrarium/pastel/entity/entity/GlassArrowEntity", remap = false)
public abstract class PastelGlassArrowPowerMixin {

    /**
     * Every float 0.5F in onHitEntity is replaced, not just the first.
     */
    @ModifyConstant(method = "onHitEntity", constant = @Constant(floatValue = 0.5F), remap = false)
    private float boogalooCore$softerPower(float perLevel) {
        // With perLevel at 0.1 instead of 0.5, three levels give a 0.3 bonus rather than 1.5,
        // assuming the constant is multiplied by level.
        return 0.1F;
    }
}
