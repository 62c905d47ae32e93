/*
 * Extends Hats' world-join handler to more mob types. After the original handler returns, a
 * non-player mob whose type is in an entity type tag is passed to Hats' private tryEquipRandomHat
 * through a mixin invoker. The Hats config is read by reflection on every call, so a missing class
 * or field turns the feature off instead of failing.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * After Hats handles an entity joining the world, also rolls a random hat for non-player mobs in
 * the {@code boogaloo_core:hats} entity tag, but only when Hats' hat and mob-hat options are enabled.
 */
@Pseudo
@Mixin(targets = "com/astryxion/hats/common/spawn/HatSpawnHandler", remap = false)
public abstract class HatsModdedMobSpawnMixin {

	/**
	 * Tag membership comes from entity type tag data, so the set of mobs can change without
	 * touching this code.
	 */
	@Unique
	private static final TagKey<EntityType<?>> BOOGALOO_CORE$HAT_MOBS =
			TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("boogaloo_core", "hats"));

	@Invoker(value = "tryEquipRandomHat", remap = false)
	private static void boogalooCore$tryEquipRandomHat(LivingEntity mob) {
		// Mixin replaces this body with a call to the target method, so reaching this throw would
		// mean the invoker was not applied.
		throw new AssertionError();
	}

	@Inject(method = "onEntityJoinWorld", at = @At("RETURN"), remap = false)
	private static void boogalooCore$rollForModdedMobs(LivingEntity mob, CallbackInfo ci) {
		// Players are skipped even if their type is tagged, and a null mob is ignored before any
		// dereference.
		if (mob == null || mob instanceof Player) {
			return;
		}
		// Membership is checked on the entity type's built-in registry holder.
		if (!mob.getType().builtInRegistryHolder().is(BOOGALOO_CORE$HAT_MOBS)) {
			return;
		}
		if (!mobHatsEnabled()) {
			return;
		}
		boogalooCore$tryEquipRandomHat(mob);
	}

	private static boolean mobHatsEnabled() {
		try {
			// The class is loaded by name, so there is no compile-time link to Hats' config. Both
			// static boolean fields must be true for a roll to happen.
			Class<?> config = Class.forName("com.astryxion.hats.Config");
			return config.getField("enableHats").getBoolean(null)
					&& config.getField("enableMobHats").getBoolean(null);
		} catch (ReflectiveOperationException e) {
			// A missing class or field leaves the mob without the extra hat roll instead of
			// breaking the join handler.
			return false;
		}
	}

}
