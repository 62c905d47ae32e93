package com.eltelio.boogaloo_core.neoforge.mixins;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces two items requested by Witchery's coven recruitment with pure darkness (Alex's Caves)
 * and ectoplasm (Ice and Fire), by rewriting the results of the synthetic
 * {@code _init_$lambda$N} methods.
 */
@Mixin(targets = "dev/sterner/witchery/feature/coven/CovenRecruitmentRequest", remap = false)
public abstract class WitcheryCovenRequestMixin {

    /**
     * These lambdas are matched by their generated index, so a reorder in Witchery's constructor
     * would swap which request is replaced.
     */
    @Inject(method = "_init_$lambda$3", at = @At("RETURN"), cancellable = true, remap = false)
    private static void boogalooCore$requestPureDarkness(CallbackInfoReturnable<Item> cir) {
        // The registry lookup happens on every call, after the original lambda has already run and
        // been discarded.
        cir.setReturnValue(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("alexscaves", "pure_darkness")));
    }

    @Inject(method = "_init_$lambda$4", at = @At("RETURN"), cancellable = true, remap = false)
    private static void boogalooCore$requestEctoplasm(CallbackInfoReturnable<Item> cir) {
        cir.setReturnValue(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("iceandfire", "ectoplasm")));
    }
}
