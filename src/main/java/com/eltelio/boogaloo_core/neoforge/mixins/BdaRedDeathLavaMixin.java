/*
 * Reports the Red Death lava projectile's removal to the fight logic as an impact, passing its
 * owner and position. This happens only on the server and only when the removal reason is
 * DISCARDED.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.bda.common.entity.projectile.RedDeathLavaProjectile;
import com.eltelio.boogaloo_core.neoforge.compat.BdaRedDeathFight;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Reports a discarded Red Death lava projectile to the fight logic as an impact.
 */
@Mixin(value = RedDeathLavaProjectile.class, remap = false)
public abstract class BdaRedDeathLavaMixin {

    /**
     * Runs at the head of remove, so the position passed on is the one the projectile had before
     * removal.
     */
    @Inject(method = "remove", at = @At("HEAD"))
    private void boogalooCore$burningPatch(Entity.RemovalReason reason, CallbackInfo ci) {
        RedDeathLavaProjectile projectile = (RedDeathLavaProjectile) (Object) this;
        // Other removal reasons, such as KILLED or unloading, and client-side removals are not
        // reported.
        if (reason == Entity.RemovalReason.DISCARDED && projectile.level() instanceof ServerLevel level) {
            BdaRedDeathFight.onLavaImpact(level, projectile.getOwner(), projectile.position());
        }
    }
}
