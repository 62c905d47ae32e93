/*
 * Intercepts SecurityCraft's passcode-check packet before its own handling runs. The shadowed
 * position and typed code go to SolemnFallsKeypads.checkTyped together with the sending player,
 * and a true result skips the original handling entirely.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.watching.falls.SolemnFallsKeypads;

import net.geforcemods.securitycraft.network.server.CheckPasscode;
import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = CheckPasscode.class, remap = false)
public abstract class SecurityCraftCheckPasscodeMixin {

   /**
    * Read directly from the packet instance being handled.
    */
   @Shadow
   private BlockPos pos;

   @Shadow
   private String passcode;

   @Inject(method = "handle", at = @At("HEAD"), cancellable = true)
   private void boogalooCore$solemnFallsCode(IPayloadContext context, CallbackInfo ci) {
      // With a null position the check is not made, so the packet falls through to SecurityCraft's
      // own handling.
      if (pos != null && SolemnFallsKeypads.checkTyped(context.player(), pos, passcode)) {
         ci.cancel();
      }
   }
}
