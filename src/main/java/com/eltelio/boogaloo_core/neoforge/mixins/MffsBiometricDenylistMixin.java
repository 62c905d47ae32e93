/*
 * Runs at the head of BiometricIdentifierBlockEntity.isAccessGranted and can only force a false
 * result. In every other case the original permission check runs.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.compat.MffsSecurityCraftCards;

import dev.su5ed.mffs.api.security.FieldPermission;
import dev.su5ed.mffs.blockentity.BiometricIdentifierBlockEntity;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * MFFS biometric identifier denylist: an active identifier refuses any player its identity
 * slots deny, unless that player may bypass it as an operator.
 */
@Mixin(value = BiometricIdentifierBlockEntity.class, remap = false)
public abstract class MffsBiometricDenylistMixin {
    @Inject(method = "isAccessGranted", at = @At("HEAD"), cancellable = true)
    private void boogalooCore$denylist(Player player, FieldPermission permission, CallbackInfoReturnable<Boolean> cir) {
        BiometricIdentifierBlockEntity self = (BiometricIdentifierBlockEntity) (Object) this;
        // The checks short-circuit, so the denylist is read only for an active identifier and a
        // player without operator bypass. The permission argument is not consulted, so a denial
        // covers every permission.
        if (self.isActive() && !BiometricIdentifierBlockEntity.canOpBypass(player)
                && MffsSecurityCraftCards.isDenied(self.identitySlots, player)) {
            cir.setReturnValue(false);
        }
    }
}
