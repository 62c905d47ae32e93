/*
 * Cancels onLevelTick at its head for post-tick events on a server level that ViltrumiteGlue
 * reports as in its grace period. Client levels, and levels outside grace, run the handler
 * unchanged.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.compat.ViltrumiteGlue;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Skips Viltrumite Core's level tick handling while the level is in its grace period. */
@Pseudo
@Mixin(targets = {"dev/baranhan/viltrumitecore/event/CoreEvents"}, remap = false)
public abstract class ViltrumiteWorldEventGraceMixin {

   // Static because the target handler is static; the signature must match its LevelTickEvent.Post
   // parameter.
   @Inject(method = "onLevelTick", at = @At("HEAD"), cancellable = true, remap = false)
   private static void boogalooCore$graceperiod(LevelTickEvent.Post event, CallbackInfo ci) {
      // The pattern match both filters out client levels and supplies the ServerLevel that the
      // grace check needs.
      if (event.getLevel() instanceof ServerLevel level && ViltrumiteGlue.inGracePeriod(level)) {
         ci.cancel();
      }
   }
}
