package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.watching.falls.SolemnFallsGate;

import net.geforcemods.securitycraft.blockentities.InventoryScannerBlockEntity;
import net.geforcemods.securitycraft.blocks.InventoryScannerFieldBlock;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets {@link SolemnFallsGate} decide the result of an inventory scanner field's
 * entity scan; when it has no verdict, the original scan runs.
 */
@Mixin(value = InventoryScannerFieldBlock.class, remap = false)
public abstract class SecurityCraftScannerFieldMixin {

   /**
    * The body is a placeholder; Mixin links this to the target's private static method, so it is
    * never executed.
    */
   @Shadow
   private static void updateInventoryScannerPower(InventoryScannerBlockEntity scanner) {
      throw new AssertionError();
   }

   @Inject(method = "scanEntity", at = @At("HEAD"), cancellable = true)
   private static void boogalooCore$allItems(Entity entity, InventoryScannerBlockEntity scanner, boolean redstone,
         CallbackInfoReturnable<Boolean> cir) {
      // A null verdict must stay distinct from false, because only null falls through to the
      // original scan.
      Boolean result = SolemnFallsGate.scan(entity, scanner);
      if (result == null) {
         return; // no verdict -- the original check stands
      }
      if (result) {
         // Power is updated only on a positive verdict, matching what a passing scan does; a false
         // verdict returns without touching the redstone output.
         updateInventoryScannerPower(scanner);
      }
      cir.setReturnValue(result);
   }
}
