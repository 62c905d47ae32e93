/*
 * After the console module picks its repair item, the item's registry id is looked up in a fixed
 * table. On a hit, the replacement id is resolved in the item registry and, if found, becomes the
 * result; otherwise the original item stands.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Swaps the Time Vortex console module's repair item for another item when it is
 * one of the listed Time Vortex materials and the replacement is registered.
 */
@Pseudo
@Mixin(targets = "com/plaaasma/timevortex/console/ConsoleModule", remap = false)
public abstract class TimeVortexRepairItemMixin {

   /**
    * Keys and values are full namespaced ids. Map.of makes the table immutable and rejects
    * duplicate keys when the class initialises.
    */
   @Unique
   private static final Map<String, String> boogalooCore$repairSwaps = Map.of(
         "timevortex:zeiton_steel_ingot", "tempad:time_steel",
         "timevortex:artronic_gold_ingot", "minecraft:gold_ingot",
         "timevortex:dwarf_star_alloy_ingot", "minecraft:netherite_ingot"
   );

   /**
    * Injecting at RETURN lets the original choice be computed first, so only its result is
    * rewritten.
    */
   @Inject(method = "repairItem", at = @At("RETURN"), cancellable = true, remap = false)
   private void boogalooCore$packRepairItem(CallbackInfoReturnable<Item> cir) {
      // For example, timevortex:artronic_gold_ingot as a string maps to minecraft:gold_ingot.
      String swap = boogalooCore$repairSwaps.get(
            BuiltInRegistries.ITEM.getKey(cir.getReturnValue()).toString());
      if (swap != null) {
         // If the replacement id isn't registered, getOptional is empty and the original item is
         // kept.
         BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(swap))
               .ifPresent(cir::setReturnValue);
      }
   }
}
