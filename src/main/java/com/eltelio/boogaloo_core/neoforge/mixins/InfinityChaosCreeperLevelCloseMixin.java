package com.eltelio.boogaloo_core.neoforge.mixins;

import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Infinity's Chaos Creeper closes the level in {@code blow_up}; that call is dropped so the level
 * stays open.
 */
@Pseudo
@Mixin(targets = "net/codexarchonic/infinity/entity/custom/ChaosCreeper", remap = false)
public abstract class InfinityChaosCreeperLevelCloseMixin {

	/**
	 * require = 1 fails loading if blow_up no longer calls Level.close.
	 */
	@Redirect(
			method = "blow_up",
			at = @At(
					value = "INVOKE",
					target = "Lnet/minecraft/world/level/Level;close()V"
			),
			require = 1,
			remap = false
	)
	private void boogalooCore$keepLevelOpen(Level level) {
		// Intentionally empty: the level is not closed.
	}

}
