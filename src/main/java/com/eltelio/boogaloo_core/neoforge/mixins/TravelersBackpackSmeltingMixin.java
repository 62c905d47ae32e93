/*
 * Each hook first asks TravelersBackpackAbilities.coalPowered about this upgrade. When the answer
 * is false, every hook falls through and the upgrade behaves as before. When it is true, the four
 * hooks together keep a burn going indefinitely: fuel checks pass, the duration is fixed, the fuel
 * stack is left alone, and a finished burn restarts while cooking continues.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.compat.TravelersBackpackAbilities;
import com.tiviacz.travelersbackpack.inventory.upgrades.smelting.AbstractSmeltingUpgrade;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Coal-powered backpacks smelt without consuming fuel: the upgrade always has
 * fuel, each burn lasts 1600 ticks, the fuel slot never shrinks, and burning
 * restarts on its own while still cooking.
 */
@Mixin(value = AbstractSmeltingUpgrade.class, remap = false)
public abstract class TravelersBackpackSmeltingMixin {

   /**
    * Shadows of the upgrade's own methods, used only by the relight hook.
    */
   @Shadow(remap = false)
   public abstract boolean isCooking();

   @Shadow(remap = false)
   public abstract void startBurning();

   /**
    * Evaluated on every call rather than cached, so an upgrade that stops qualifying returns to
    * normal fuel use on its next hook call.
    */
   private boolean boogalooCore$coal() {
      return TravelersBackpackAbilities.coalPowered((AbstractSmeltingUpgrade) (Object) this);
   }

   @Inject(method = "hasFuel", at = @At("HEAD"), cancellable = true, remap = false)
   private void boogalooCore$coalHasFuel(CallbackInfoReturnable<Boolean> cir) {
      if (boogalooCore$coal()) {
         cir.setReturnValue(true);
      }
   }

   /**
    * The vanilla burn time of one coal is returned whatever item is passed in, even an empty
    * stack.
    */
   @Inject(method = "getBurnDuration", at = @At("HEAD"), cancellable = true, remap = false)
   private void boogalooCore$coalBurnDuration(ItemStack fuel, CallbackInfoReturnable<Integer> cir) {
      if (boogalooCore$coal()) {
         cir.setReturnValue(1600);
      }
   }

   /**
    * Cancelling skips the decrement completely, so the slot keeps its count.
    */
   @Inject(method = "shrinkFuelSlot", at = @At("HEAD"), cancellable = true, remap = false)
   private void boogalooCore$coalKeepsFuel(CallbackInfo ci) {
      if (boogalooCore$coal()) {
         ci.cancel();
      }
   }

   /**
    * While cooking, a fresh burn starts and the original finish is skipped. When not cooking, the
    * burn ends normally, so an idle upgrade stops burning.
    */
   @Inject(method = "finishBurning", at = @At("HEAD"), cancellable = true, remap = false)
   private void boogalooCore$coalRelight(CallbackInfo ci) {
      if (boogalooCore$coal() && this.isCooking()) {
         this.startBurning();
         ci.cancel();
      }
   }
}
