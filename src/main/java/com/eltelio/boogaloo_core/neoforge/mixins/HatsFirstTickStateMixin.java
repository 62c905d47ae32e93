package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.compat.HatsFirstTickState;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Backing storage for {@link HatsFirstTickMixin}: a per-entity flag on {@link LivingEntity}
 * recording whether Hats' first tick has already run.
 */
@Mixin(LivingEntity.class)
public abstract class HatsFirstTickStateMixin implements HatsFirstTickState {

	/**
	 * The flag is not saved or synced, so it lives only as long as this entity instance.
	 */
	@Unique
	private boolean boogalooCore$hatsFirstTickDone;

	@Override
	public boolean boogalooCore$hatsFirstTickDone() {
		return this.boogalooCore$hatsFirstTickDone;
	}

	@Override
	public void boogalooCore$markHatsFirstTickDone() {
		this.boogalooCore$hatsFirstTickDone = true;
	}

}
