package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.antarchy.content.entity.stratoshark.StratosharkEntity;
import com.eltelio.boogaloo_core.neoforge.compat.StormSharks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Storm sharks never form a sharknado, skip their own patrol and combat steering while
 * held by the storm, are released a short while after being spun, and vanish once they
 * have been idle without a live target for too long after release. The state lives in the
 * shark's persistent data. */
@Mixin(value = StratosharkEntity.class, remap = false)
public abstract class StratosharkStormMixin {

   /**
    * Storm sharks are left out of sharknado grouping entirely, held or not.
    */
   @Inject(method = "refreshSharknado", at = @At("HEAD"), cancellable = true, remap = false)
   private void boogalooCore$noFlockingInStorms(CallbackInfo ci) {
      if (StormSharks.isStormShark((StratosharkEntity) (Object) this)) {
         ci.cancel();
      }
   }

   /**
    * Both checks are needed: a storm shark no longer held returns to its normal patrol.
    */
   @Inject(method = "tickPatrolMovement", at = @At("HEAD"), cancellable = true, remap = false)
   private void boogalooCore$holdPatrolInFunnel(CallbackInfo ci) {
      StratosharkEntity shark = (StratosharkEntity) (Object) this;
      if (StormSharks.isStormShark(shark) && StormSharks.isHeldByStorm(shark)) {
         ci.cancel();
      }
   }

   /**
    * Same rule as patrol: combat steering resumes only once the storm lets go.
    */
   @Inject(method = "tickCombatMovement", at = @At("HEAD"), cancellable = true, remap = false)
   private void boogalooCore$holdCombatInFunnel(LivingEntity target, CallbackInfo ci) {
      StratosharkEntity shark = (StratosharkEntity) (Object) this;
      if (StormSharks.isStormShark(shark) && StormSharks.isHeldByStorm(shark)) {
         ci.cancel();
      }
   }

   /**
    * Runs after the normal tick, server side only, and only for living storm sharks.
    */
   @Inject(method = "tick", at = @At("TAIL"), remap = false)
   private void boogalooCore$stormSharkLifetime(CallbackInfo ci) {
      StratosharkEntity shark = (StratosharkEntity) (Object) this;
      if (!(shark.level() instanceof ServerLevel level) || !shark.isAlive() || !StormSharks.isStormShark(shark)) {
         return;
      }
      CompoundTag data = shark.getPersistentData();
      // Until released, the idle count is never touched, so the lifetime clock starts only after
      // release.
      if (!data.getBoolean("boogaloo_core:storm_released")) {
         // Release once more than 40 ticks have passed since the shark was spun.
         if (level.getGameTime() - data.getLong("boogaloo_core:storm_spun") > StormSharks.RELEASE_AFTER_TICKS) {
            StormSharks.release(shark);
         }
         return;
      }
      // A live target resets the idle count.
      net.minecraft.world.entity.LivingEntity target = shark.getTarget();
      if (target != null && target.isAlive()) {
         // Any live target resets the count to zero, so a fighting shark never vanishes.
         data.putInt("boogaloo_core:storm_idle", 0);
         return;
      }
      int idle = data.getInt("boogaloo_core:storm_idle") + 1;
      // With a limit of 100, the shark vanishes on the 101st consecutive idle tick; the count is
      // not stored on that tick.
      if (idle > StormSharks.releasedIdleTicks()) {
         StormSharks.vanish(level, shark);
      } else {
         data.putInt("boogaloo_core:storm_idle", idle);
      }
   }
}
