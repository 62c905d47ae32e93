/*
 * Two hooks defer to TravelersBackpackAbilities. Before an attribute ability is applied or
 * removed, its handler may claim the call and suppress the original body. After the tooltip
 * attribute multimap is built, the handler's return value replaces it. Only the player, the
 * removal flag and the modifier are passed on; the attribute holder is not.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.compat.TravelersBackpackAbilities;
import com.google.common.collect.Multimap;
import com.tiviacz.travelersbackpack.common.BackpackAbilities;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hands Travelers' Backpack attribute abilities and their tooltip attributes to
 * {@link TravelersBackpackAbilities}.
 */
@Mixin(value = BackpackAbilities.class, remap = false)
public abstract class TravelersBackpackAbilitiesMixin {

   /**
    * This is a HEAD injection, so when the handler claims the call none of the original body runs.
    */
   @Inject(method = "attributeAbility", at = @At("HEAD"), cancellable = true, remap = false)
   private void boogalooCore$attributeAbility(Player player, boolean isRemoval,
         Holder<Attribute> attribute, AttributeModifier modifier, CallbackInfo ci) {
      // A null player bypasses the handler and leaves the call to the original method. A true
      // return from handleAttribute claims the call.
      if (player != null && TravelersBackpackAbilities.handleAttribute(player, isRemoval, modifier)) {
         ci.cancel();
      }
   }

   // Lets our handler adjust the attributes shown for a backpack.
   @Inject(method = "getAttributeAbilityMultimap", at = @At("RETURN"), cancellable = true, remap = false)
   private void boogalooCore$attributeTooltip(ItemStack backpack,
         CallbackInfoReturnable<Multimap<Holder<Attribute>, AttributeModifier>> cir) {
      // The original multimap is passed in. Whatever the handler returns, including that same map,
      // becomes the method's result.
      cir.setReturnValue(TravelersBackpackAbilities.tooltipAttributes(backpack, cir.getReturnValue()));
   }
}
