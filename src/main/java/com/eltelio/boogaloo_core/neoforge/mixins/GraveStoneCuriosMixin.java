/*
 * Runs the Curios restore step at the start of Gravestone's fillPlayerInventory. It receives the
 * same player and death the original gets and leaves the method's own result alone.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.compat.GravestoneCurios;

import de.maxhenkel.gravestone.blocks.GraveStoneBlock;
import de.maxhenkel.gravestone.corelib.death.Death;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Restores Curios slots when Gravestone puts a player back together.
 */
@Mixin(value = GraveStoneBlock.class, remap = false)
public abstract class GraveStoneCuriosMixin {

	/**
	 * Injecting at HEAD makes the restore happen before the original body fills the inventory. The
	 * injection is not cancellable, so the original always continues afterwards.
	 */
	@Inject(method = "fillPlayerInventory", at = @At("HEAD"))
	private void boogaloo$restoreCurios(Player player, Death death, CallbackInfoReturnable<NonNullList<ItemStack>> cir) {
		// GravestoneCurios.restore decides what is restored and from where; this handler passes
		// the player and death through unchanged.
		GravestoneCurios.restore(player, death);
	}

}
