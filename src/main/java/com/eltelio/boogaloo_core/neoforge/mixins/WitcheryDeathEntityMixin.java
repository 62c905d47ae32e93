package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.compat.WitcheryDeathFight;

import dev.sterner.witchery.content.entity.DeathEntity;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adjusts Witchery's Death boss for the scripted fight (see {@link WitcheryDeathFight}).
 *
 * <p><b>No hit cap.</b> The {@code Math.min} damage cap in {@code hurt} is skipped while the fight
 * is active.
 *
 * <p><b>No regen.</b> The heal in {@code tick} is skipped while {@link WitcheryDeathFight#blocksRegen}
 * says so.
 *
 * <p><b>Telegraphed blink only.</b> The boss's own teleport near its target is cancelled while the
 * fight is active.
 */
@Mixin(value = DeathEntity.class, remap = false)
public abstract class WitcheryDeathEntityMixin {

    /**
     * Redirects every Math.min(float, float) in hurt; outside the fight each keeps its original
     * minimum.
     */
    @Redirect(method = "hurt", at = @At(value = "INVOKE", target = "Ljava/lang/Math;min(FF)F"))
    private float boogalooCore$noHitCap(float damage, float cap) {
        return WitcheryDeathFight.active((DeathEntity) (Object) this) ? damage : Math.min(damage, cap);
    }

    /**
     * Only the heal calls in tick are gated; healing from elsewhere still applies.
     */
    @Redirect(method = "tick", at = @At(value = "INVOKE", target = "Ldev/sterner/witchery/content/entity/DeathEntity;heal(F)V"))
    private void boogalooCore$lastRitesNoRegen(DeathEntity boss, float amount) {
        if (!WitcheryDeathFight.blocksRegen(boss)) {
            boss.heal(amount);
        }
    }

    /** No free blink while the fight is active. */
    @Inject(method = "attemptTeleportNearTarget", at = @At("HEAD"), cancellable = true)
    private void boogalooCore$telegraphedBlinkOnly(LivingEntity target, CallbackInfo ci) {
        // Cancelling at the head stops the whole teleport attempt, including any target checks
        // inside it.
        if (WitcheryDeathFight.active((DeathEntity) (Object) this)) ci.cancel();
    }

    /**
     * Not cancellable: the scythe is still thrown, and the fight is only told about it beforehand.
     */
    @Inject(method = "throwScythe", at = @At("HEAD"))
    private void boogalooCore$echoScythe(LivingEntity target, CallbackInfo ci) {
        WitcheryDeathFight.onScytheThrown((DeathEntity) (Object) this, target);
    }
}
