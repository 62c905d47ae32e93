/*
 * Clamps the damage argument of hurt and sanitizes the arguments of setHealth and
 * setAbsorptionAmount at their heads. Each baseTick also resets non-finite health or absorption
 * that arrived some other way. The tick repair calls the same setters, so its values also pass
 * through the argument hooks.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Keeps NaN and infinite values out of damage, health and absorption on every LivingEntity.
@Mixin(LivingEntity.class)
public abstract class LivingEntityNaNGuardMixin {
    /**
     * A finite cap, far below Float.MAX_VALUE. Positive infinity is greater than it, so infinite
     * damage is reduced to this value.
     */
    private static final float BOOGALOO$MAX_DAMAGE = 1E30F;

    @Shadow
    public abstract float getHealth();

    @Shadow
    public abstract float getMaxHealth();

    @Shadow
    public abstract void setHealth(float health);

    @Shadow
    public abstract float getAbsorptionAmount();

    @Shadow
    public abstract void setAbsorptionAmount(float amount);

    @ModifyVariable(method = "hurt(Lnet/minecraft/world/damagesource/DamageSource;F)Z", at = @At("HEAD"), argsOnly = true)
    private float boogalooCore$sanitizeDamage(float amount, DamageSource source) {
        // Every comparison with NaN is false, so without this check NaN would slip past the cap
        // test below.
        if (Float.isNaN(amount)) {
            return 0.0F;
        }
        // Example: a damage of +Infinity is greater than 1E30, so it becomes 1E30.
        if (amount > BOOGALOO$MAX_DAMAGE) {
            return BOOGALOO$MAX_DAMAGE;
        }
        return amount;
    }

    @ModifyVariable(method = "setHealth(F)V", at = @At("HEAD"), argsOnly = true)
    private float boogalooCore$sanitizeHealth(float health) {
        if (Float.isNaN(health)) {
            // Keep the current health, or max health if that is broken too, instead of storing NaN.
            float current = this.getHealth();
            return Float.isFinite(current) ? current : this.getMaxHealth();
        }
        return health;
    }

    @ModifyVariable(method = "setAbsorptionAmount(F)V", at = @At("HEAD"), argsOnly = true)
    private float boogalooCore$sanitizeAbsorption(float amount) {
        // NaN and both infinities become 0, and finite values pass unchanged.
        return Float.isFinite(amount) ? amount : 0.0F;
    }

    @Inject(method = "baseTick()V", at = @At("HEAD"))
    private void boogalooCore$repairNaN(CallbackInfo ci) {
        // Repair a corrupted health/absorption value every tick.
        if (!Float.isFinite(this.getHealth())) {
            // Infinite health is not NaN, so it passes the setHealth hook; it gets reset here on
            // the next tick instead.
            this.setHealth(this.getMaxHealth());
        }
        if (!Float.isFinite(this.getAbsorptionAmount())) {
            this.setAbsorptionAmount(0.0F);
        }
    }
}
