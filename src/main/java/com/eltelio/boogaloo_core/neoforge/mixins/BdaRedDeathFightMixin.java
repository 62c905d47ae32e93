package com.eltelio.boogaloo_core.neoforge.mixins;

import com.bda.common.entity.boss.RedDeathEntity;
import com.eltelio.boogaloo_core.neoforge.compat.BdaRedDeathFight;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hooks the Red Death boss into {@link BdaRedDeathFight}, which holds the fight logic.
 */
@Mixin(value = RedDeathEntity.class, remap = false)
public abstract class BdaRedDeathFightMixin {

    /** Skips BDA's own AI step whenever the fight logic takes over. */
    @Inject(method = "customServerAiStep", at = @At("HEAD"), cancellable = true)
    private void boogalooCore$fightControl(CallbackInfo ci) {
        // When cancelled, none of BDA's server AI runs that tick, so the fight logic must drive
        // the boss completely.
        if (BdaRedDeathFight.overridesAi((RedDeathEntity) (Object) this)) {
            ci.cancel();
        }
    }

    /** Lets the fight logic limit the boss's motion before each travel step. */
    @Inject(method = "travel", at = @At("HEAD"))
    private void boogalooCore$groundedCeiling(Vec3 travelVector, CallbackInfo ci) {
        RedDeathEntity boss = (RedDeathEntity) (Object) this;
        Vec3 motion = boss.getDeltaMovement();
        Vec3 limited = BdaRedDeathFight.limitMotion(boss, motion);
        // Identity check: limitMotion returns the same instance when nothing changes, avoiding a
        // redundant setDeltaMovement.
        if (limited != motion) {
            boss.setDeltaMovement(limited);
        }
    }

    /** Notifies the fight logic whenever the boss roars. */
    @Inject(method = "playRoar", at = @At("HEAD"))
    private void boogalooCore$nestAnswers(ServerLevel level, CallbackInfo ci) {
        // Fires before BDA's roar code, so a roar cancelled later still reaches the fight logic.
        BdaRedDeathFight.onRoar((RedDeathEntity) (Object) this);
    }

    /** Lets the fight logic adjust the delay until the next roar. */
    @Inject(method = "nextRoarDelay", at = @At("RETURN"), cancellable = true)
    private void boogalooCore$roarDelay(CallbackInfoReturnable<Integer> cir) {
        // Receives BDA's computed delay and may return it unchanged.
        cir.setReturnValue(BdaRedDeathFight.roarDelay((RedDeathEntity) (Object) this, cir.getReturnValue()));
    }
}
