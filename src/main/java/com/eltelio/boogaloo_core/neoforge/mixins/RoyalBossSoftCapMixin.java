package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.antarchy.content.entity.royal.RoyalBossEntity;
import com.eltelio.boogaloo_core.neoforge.compat.BossDamageBudget;
import com.eltelio.boogaloo_core.neoforge.compat.BossDamageBudgetConfig;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Routes the Royal boss's hit cap and overflow rate through the shared boss
 * damage budget:
 *
 * - the per-hit cap from the settings is scaled by {@link BossDamageBudget#capScale};
 * - the overflow rate comes from the shared budget config instead of the boss's own setting.
 */
@Mixin(value = RoyalBossEntity.class, remap = false)
public abstract class RoyalBossSoftCapMixin {

   /**
    * The hit cap is read once per hurt call, so scaling it here changes only the ceiling for this
    * hit, not the stored setting.
    */
   @ModifyExpressionValue(method = "hurt", at = @At(value = "INVOKE", target =
         "Lcom/eltelio/antarchy/config/AntarchySettings;royalBossMaxSingleHitDamage()D"))
   private double boogalooCore$scaleHitCap(double cap,
         @Local(argsOnly = true) DamageSource source) {
      // A cap scale of 1 keeps the configured cap; for example a cap of 40 with scale 0.5 gives 20
      // for this hit.
      return cap * BossDamageBudget.capScale((LivingEntity) (Object) this, source);
   }

   /**
    * The argument is ignored, so the boss's own overflow setting has no effect while this mixin is
    * applied.
    */
   @ModifyExpressionValue(method = "hurt", at = @At(value = "INVOKE", target =
         "Lcom/eltelio/antarchy/config/AntarchySettings;royalBossHitOverflowRate()D"))
   private double boogalooCore$sharedOverflow(double rate) {
      return BossDamageBudgetConfig.OVERFLOW_RATE.get();
   }
}
