package com.eltelio.boogaloo_core.neoforge.mixins;

import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Patches Hats' HatUnlockHandler.onMobKilled to drop the killed entity's hat as
 * a world item.
 *
 * <p>Right before {@code HatManager.clearHat()} is called, a single-count copy of
 * the hat is spawned at the entity's location on the server side.</p>
 */
@Pseudo
@Mixin(targets = "com/astryxion/hats/common/hat/HatUnlockHandler", remap = false)
public abstract class HatsKillDropMixin {

    /**
     * Injected just before the clearHat call, so the local hat stack still holds the killed
     * entity's hat; after clearing it may be gone.
     */
    @Inject(
            method = "onMobKilled",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/astryxion/hats/common/hat/HatManager;clearHat(Lnet/minecraft/world/entity/LivingEntity;)V",
                    remap = false),
            remap = false
    )
    private static void boogalooCore$dropHatItem(LivingEntity entity, DamageSource source,
            CallbackInfo ci, @Local(ordinal = 0) ItemStack hat) {
        // Spawning only on the server avoids a client-side ghost item; empty stacks mean the mob
        // wore no hat.
        if (!hat.isEmpty() && !entity.level().isClientSide()) {
            // Drops a one-item copy, so the drop stays a single hat whatever the stack count.
            entity.spawnAtLocation(hat.copyWithCount(1));
        }
    }
}
