/*
 * Guards two handlers that Witchery's own LivingEntity mixin adds to LivingEntity, using
 * MixinSquared to inject at the head of each handler rather than at the head of the vanilla
 * method. Cancelling the trailing CallbackInfo skips only the Witchery handler, and the vanilla
 * method it hooks carries on as before.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.bawnorton.mixinsquared.TargetHandler;

import dev.sterner.witchery.feature.death.DeathTransformationHelper;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Witchery's death robe fire protection and death boots lava immunity only apply to players
 * wearing the full death set.
 */
@Mixin(value = LivingEntity.class, priority = 1500)
public abstract class WitcheryDeathRobeMixin {

    /**
     * The cir parameter belongs to the handler being wrapped and the trailing ci is this
     * injection's own callback into that handler.
     */
    @TargetHandler(mixin = "dev.sterner.witchery.mixin.LivingEntityMixin", name = "witchery$deathRobeFireProtection")
    @Inject(method = "@MixinSquared:Handler", at = @At("HEAD"), cancellable = true, remap = false)
    private void boogalooCore$robeNeedsFullSet(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir, CallbackInfo ci) {
        // Any non-player fails the first test, so the handler is skipped for every mob; a player
        // keeps it only when isPlayerFullyDeath returns true.
        if (!((Object) this instanceof Player player) || !DeathTransformationHelper.INSTANCE.isPlayerFullyDeath(player)) {
            ci.cancel(); // not a full death player: skip Witchery's handler
        }
    }

    @TargetHandler(mixin = "dev.sterner.witchery.mixin.LivingEntityMixin", name = "witchery$deathBootsLavaImmunity")
    @Inject(method = "@MixinSquared:Handler", at = @At("HEAD"), cancellable = true, remap = false)
    private void boogalooCore$bootsNeedFullSet(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir, CallbackInfo ci) {
        // Same test as the robe handler: lava immunity runs only for players wearing the full
        // death set.
        if (!((Object) this instanceof Player player) || !DeathTransformationHelper.INSTANCE.isPlayerFullyDeath(player)) {
            ci.cancel();
        }
    }
}
