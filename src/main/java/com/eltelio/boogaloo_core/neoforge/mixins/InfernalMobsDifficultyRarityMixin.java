package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.difficulty.AntarchyDifficulty;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Scales Infernal Mobs' elite rarity by the world difficulty. A higher rarity means fewer elites:
 * <ul>
 *   <li>Peaceful and Easy &mdash; 4&times;</li>
 *   <li>Normal &mdash; 2&times;</li>
 *   <li>Hard &mdash; 0.75&times; when Antarchy is active, 1&times; without it</li>
 * </ul>
 * The result is never below 1.
 */
@Pseudo
@Mixin(targets = "atomicstryker/infernalmobs/common/InfernalMobsCore", remap = false)
public abstract class InfernalMobsDifficultyRarityMixin {

	/**
	 * Only the value read from getEliteRarity is changed. The config itself is not.
	 */
	@ModifyExpressionValue(
			method = "processEntitySpawn",
			at = @At(
					value = "INVOKE",
					target = "Latomicstryker/infernalmobs/common/InfernalMobsConfig;getEliteRarity()I"
			)
	)
	private int boogalooCore$scaleByDifficulty(int rarity, @Local(argsOnly = true) LivingEntity entity) {
		// Peaceful and Easy both fall through to the 4x branch.
		Difficulty difficulty = entity.level().getDifficulty();
		final double scale;

		if (difficulty == Difficulty.HARD) {
			scale = AntarchyDifficulty.isActive() ? 0.75 : 1.0;
		} else if (difficulty == Difficulty.NORMAL) {
			scale = 2.0;
		} else {
			scale = 4.0;
		}

		// Rounded and clamped. For example, rarity 3 on Hard with Antarchy: 3 * 0.75 = 2.25, which
		// rounds to 2. Rarity 1 gives 0.75, which rounds to 1. The clamp keeps the result at least
		// 1.
		return Math.max(1, (int) Math.round(rarity * scale));
	}

}
