package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.compat.BossDamageBudget;
import com.eltelio.boogaloo_core.neoforge.compat.BossDamageBudgetConfig;
import com.eltelio.boogaloo_core.neoforge.difficulty.MobScaling;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.PathfinderMob;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Scales a villain's base health by difficulty and routes its damage caps through
 * the shared {@link BossDamageBudget}: per-hit cap, the dps window, and the
 * overflow rate.
 */
@Pseudo
@Mixin(
      targets = {"com/eltelio/integrated_superheroes/villain/VillainBrain"},
      remap = false)
public abstract class VillainSoftCapMixin {

   // The villain's mob, used to scale caps and store the health scale.
   @Shadow(remap = false)
   @Final
   protected PathfinderMob mob;

   // Index 1 is the value passed to setBase, so only that number changes, not the attribute.
   @ModifyArg(method = "engage",
         at = @At(value = "INVOKE", target = "Lcom/eltelio/integrated_superheroes/villain/VillainBrain;setBase(Lnet/minecraft/core/Holder;D)V"),
         index = 1, remap = false)
   private double boogalooCore$difficultyHealth(double health, @Local(argsOnly = true) ServerLevel level) {
      double scale = MobScaling.health(level.getDifficulty());
      // Storing the scale in persistent data keeps it on the mob after the health has been set.
      this.mob.getPersistentData().putDouble("boogaloo_mob_scale_health", scale);
      // A scale of 1.5 turns a base health of 200 into 300.
      return health * scale;
   }

   // Replaces the hard per-hit ceiling with a softened, scaled one.
   @WrapOperation(method = "process",
         at = @At(value = "INVOKE", target = "Ljava/lang/Math;min(FF)F"), remap = false)
   private float boogalooCore$softHitCap(float amount, float cap, Operation<Float> original,
         @Local(argsOnly = true) DamageSource source) {
      // The scaled cap goes to soften in place of the original min, so damage over the cap is
      // softened instead of clipped.
      return BossDamageBudget.soften(amount, cap * BossDamageBudget.capScale(this.mob, source));
   }

   // Scales the dps cap's window by the same cap scale.
   @ModifyConstant(method = "process", constant = @Constant(doubleValue = 5.0), remap = false)
   private double boogalooCore$scaleDpsCap(double seconds, @Local(argsOnly = true) DamageSource source) {
      // With a cap scale of 2 the 5 second window becomes 10 seconds.
      return seconds * BossDamageBudget.capScale(this.mob, source);
   }

   // Uses the shared overflow rate instead of the villain's own 0.1.
   @ModifyConstant(method = "process", constant = @Constant(floatValue = 0.1f), remap = false)
   private float boogalooCore$sharedOverflow(float ignored) {
      return BossDamageBudgetConfig.OVERFLOW_RATE.get().floatValue();
   }
}
