package com.eltelio.boogaloo_core.neoforge.mixins;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.tiviacz.travelersbackpack.inventory.StorageAccessWrapper;
import com.tiviacz.travelersbackpack.inventory.upgrades.pickup.AutoPickupUpgrade;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The auto-pickup upgrade only picks items up on the server, and never voids
 * what it picks up.
 */
@Mixin(value = AutoPickupUpgrade.class, remap = false)
public abstract class TravelersBackpackPickupSafetyMixin {

   /**
    * A client-side pickup returns false before any inventory work, so only the server moves items.
    */
   @Inject(method = "tryPickup", at = @At("HEAD"), cancellable = true, remap = false)
   private void boogalooCore$serverPickupOnly(ItemEntity item, Level level, BlockPos pos,
         CallbackInfoReturnable<Boolean> cir) {
      // Returning false leaves the item entity in the world.
      if (level.isClientSide) {
         cir.setReturnValue(false);
      }
   }

   // A full backpack must leave drops on the ground, not consume and delete them.
   @ModifyExpressionValue(method = "tryPickup", at = @At(value = "INVOKE",
         target = "Lcom/tiviacz/travelersbackpack/inventory/BackpackWrapper;"
               + "getStorageForInputOutput()Lcom/tiviacz/travelersbackpack/inventory/StorageAccessWrapper;"), remap = false)
   private StorageAccessWrapper boogalooCore$preserveGroundItems(StorageAccessWrapper storage) {
      // The flag is set on the storage returned for this pickup, so voiding is skipped only for
      // this path.
      storage.skipVoiding = true;
      return storage;
   }
}
