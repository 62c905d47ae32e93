/*
 * Scales the Devourer boss to the level's difficulty. The class is matched by name, and @Pseudo
 * allows the target to be named as a string. After its config stats are applied, max health is
 * multiplied by MobScaling.health. Every result of its static damage multiplier is also multiplied
 * by MobScaling.serverDamage.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.difficulty.MobScaling;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "it.yuruni.dog.entity.boss.DevourerHeadEntity", remap = false)
public abstract class DevourerDifficultyMixin {

    @Inject(method = "applyConfigStats", at = @At("TAIL"), remap = false)
    private void boogalooCore$scaleHealth(CallbackInfo ci) {
        LivingEntity self = (LivingEntity) (Object) this;
        double scale = MobScaling.health(self.level().getDifficulty());
        AttributeInstance health = self.getAttribute(Attributes.MAX_HEALTH);
        // With no max-health attribute the boss stays unscaled and no factor is stored.
        if (health == null) {
            return;
        }
        // The config base is multiplied, so a base of 400 with factor 1.5 becomes 600. Healing to
        // the new maximum follows so the boss does not start at its old health.
        health.setBaseValue(health.getBaseValue() * scale);
        self.setHealth(self.getMaxHealth());
        // Keeps the applied factor in the entity's persistent data.
        self.getPersistentData().putDouble("boogaloo_mob_scale_health", scale);
    }

    @Inject(method = "globalDamageMultiplier", at = @At("RETURN"), cancellable = true, remap = false)
    private static void boogalooCore$scaleDamage(CallbackInfoReturnable<Float> cir) {
        // The original result is multiplied by the damage factor and narrowed back to float.
        cir.setReturnValue((float) (cir.getReturnValueF() * MobScaling.serverDamage()));
    }
}
