/*
 * Replaces Frostbound's getShard so its ammo is packed ice. The search goes off hand first, then
 * main hand, then every inventory slot in index order. If no stack is found, a creative-mode
 * player gets a new single packed ice stack and anyone else gets EMPTY. A return value is set on
 * every path, so the original method never runs.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.thecelestialworkshop.celestisynth.common.item.weapons.FrostboundItem;

@Mixin(value = FrostboundItem.class, remap = false)
public abstract class CelestisynthFrostboundAmmoMixin {

    @Inject(method = "getShard", at = @At("HEAD"), cancellable = true)
    private static void boogalooCore$packedIceAmmo(Player player, CallbackInfoReturnable<ItemStack> cir) {
        if (player.getOffhandItem().is(Items.PACKED_ICE)) {
            // Returns the held stack itself, not a copy.
            cir.setReturnValue(player.getOffhandItem());
            return;
        }
        if (player.getMainHandItem().is(Items.PACKED_ICE)) {
            cir.setReturnValue(player.getMainHandItem());
            return;
        }
        // Checks every slot the inventory reports, which can include the hands already checked;
        // the first match wins.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.is(Items.PACKED_ICE)) {
                cir.setReturnValue(stack);
                return;
            }
        }
        cir.setReturnValue(player.getAbilities().instabuild ? new ItemStack(Items.PACKED_ICE) : ItemStack.EMPTY);
    }
}
