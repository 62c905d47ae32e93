/*
 * Filters the return value of CuriosSlotManager.getStackBySlot. Only lookups for the "bracelet"
 * slot are changed; other slot names come back as returned.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.stxllarplanes.marvellegacy.item.armor.IFirstPersonArmRender;
import com.stxllarplanes.marvellegacy.util.CuriosSlotManager;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Only Marvel Legacy first-person arm items answer a bracelet slot lookup; any other bracelet
 * reads as an empty slot.
 */
@Mixin(value = CuriosSlotManager.class, remap = false)
public abstract class MarvelLegacyBraceletLookupMixin {
    @Inject(method = "getStackBySlot", at = @At("RETURN"), cancellable = true)
    private static void boogalooCore$onlyMarvelLegacyBracelets(LivingEntity entity, String slotName, CallbackInfoReturnable<ItemStack> cir) {
        // Calling equals on the constant keeps a null slotName from throwing; null is treated as
        // another slot.
        if (!"bracelet".equals(slotName)) {
            return;
        }
        ItemStack stack = cir.getReturnValue();
        // Empty stacks are returned as they are. A non-empty stack whose item does not implement
        // IFirstPersonArmRender is replaced with ItemStack.EMPTY.
        if (!stack.isEmpty() && !(stack.getItem() instanceof IFirstPersonArmRender)) {
            cir.setReturnValue(ItemStack.EMPTY);
        }
    }
}
