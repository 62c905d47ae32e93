package com.eltelio.boogaloo_core.neoforge.mixins;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Replaces the Starlit Factory's fuel map so that only stardust and stardust
 * blocks burn in it. */
@Mixin(
      targets = {"org/thecelestialworkshop/celestisynth/common/block/StarlitFactoryBlockEntity"},
      remap = false)
public abstract class StarlitFactoryFuelMixin {

   // Runs on RETURN so the map built by the original method is emptied and refilled in place; this
   // requires that map to be mutable.
   @Inject(method = "getFuelMap", at = @At("RETURN"), remap = false)
   private static void boogalooCore$burnStardust(CallbackInfoReturnable<Map<Item, Integer>> cir) {
      // Every other fuel is removed even when neither stardust item is registered, in which case
      // nothing burns.
      Map<Item, Integer> fuel = cir.getReturnValue();
      fuel.clear();
      // A block burns nine times as long as one stardust.
      BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse("pastel:stardust")).ifPresent(dust -> fuel.put(dust, 20));
      // 20 times 9 gives 180 burn ticks per block against 20 per stardust.
      BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse("pastel:stardust_block")).ifPresent(block -> fuel.put(block, 20 * 9));
   }
}
