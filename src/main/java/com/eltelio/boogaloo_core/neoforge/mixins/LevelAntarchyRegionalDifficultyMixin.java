/*
 * Short-circuits Level.getCurrentDifficultyAt at its head, returning the shared
 * AntarchyDifficulty.MAX_REGIONAL instance when its conditions hold. Otherwise the vanilla
 * computation runs untouched.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.difficulty.AntarchyDifficulty;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Antarchy level override: while Antarchy is active on a server-side HARD level, every position
 * reports the maximum regional difficulty.
 */
@Mixin(Level.class)
public abstract class LevelAntarchyRegionalDifficultyMixin {
    @Inject(method = "getCurrentDifficultyAt(Lnet/minecraft/core/BlockPos;)Lnet/minecraft/world/DifficultyInstance;", at = @At("HEAD"), cancellable = true)
    private void boogalooCore$maxRegionalDifficulty(BlockPos pos, CallbackInfoReturnable<DifficultyInstance> cir) {
        Level level = (Level) (Object) this;
        // All three checks must pass, so client levels and non-HARD levels keep vanilla behaviour.
        // The pos argument is ignored, so every position gets the same instance.
        if (!level.isClientSide && AntarchyDifficulty.isActive() && level.getDifficulty() == Difficulty.HARD) {
            cir.setReturnValue(AntarchyDifficulty.MAX_REGIONAL);
        }
    }
}
