/*
 * Hooks the start of two Weather2 tornado grab checks and forces them to answer false in chosen
 * cases, leaving every other call to the original logic. Setting a return value on a cancellable
 * head injection ends the method before its body runs.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.compat.StormSharks;
import com.eltelio.boogaloo_core.neoforge.compat.TornadoBaseProtection;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import weather2.weathersystem.storm.TornadoHelper;

/**
 * Two filters on Weather2's grab checks:
 * <ul>
 *   <li>{@code canGrabEntity}: released storm sharks are never grabbed.</li>
 *   <li>{@code canGrab}: blocks near a base are never grabbed - see
 *       {@link TornadoBaseProtection}.</li>
 * </ul>
 */
@Mixin(value = TornadoHelper.class, remap = false)
public abstract class Weather2TornadoGrabMixin {

    @Inject(method = "canGrabEntity", at = @At("HEAD"), cancellable = true, remap = false)
    private void boogalooCore$skipReleasedSharks(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        // Both conditions must hold: a storm shark that has not been released can still be
        // grabbed, and so can any entity that is not a storm shark.
        if (StormSharks.isStormShark(entity) && StormSharks.isReleased(entity)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "canGrab", at = @At("HEAD"), cancellable = true, remap = false)
    private void boogalooCore$protectBases(Level level, BlockState state, BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
        // Only the level and block position decide; the block state argument is not consulted
        // here.
        if (TornadoBaseProtection.isNearBase(level, pos)) {
            cir.setReturnValue(false);
        }
    }
}
