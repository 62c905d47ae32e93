package com.eltelio.boogaloo_core.neoforge.mixins;

import com.perigrine3.createcybernetics.client.skin.SkinModifierManager;
import com.perigrine3.createcybernetics.client.skin.SkinModifierState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * A player copy with a negative entity id (as used for morph rendering) takes
 * the skin modifier state of the real player with the same UUID, or none if
 * that player isn't present.
 */
@Mixin(value = SkinModifierManager.class, remap = false)
public abstract class CyberneticsMorphSkinMixin {

    /**
     * Entities with a non-negative id are real ones and keep the normal lookup.
     */
    @Inject(method = "getPlayerSkinState", at = @At("HEAD"), cancellable = true)
    private static void boogalooCore$useRealPlayerForMorph(AbstractClientPlayer player,
            CallbackInfoReturnable<SkinModifierState> cir) {
        if (player.getId() >= 0) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        // With no client level there is no real player to look up, so the normal lookup runs.
        if (minecraft.level == null) {
            return;
        }
        Player real = minecraft.level.getPlayerByUUID(player.getUUID());
        // The identity check stops a copy found under its own UUID from recursing into this same
        // method forever.
        if (real instanceof AbstractClientPlayer clientPlayer && real != player) {
            cir.setReturnValue(SkinModifierManager.getPlayerSkinState(clientPlayer));
            return;
        }

        // A copy whose real player is missing gets no skin state at all.
        cir.setReturnValue(null);
    }
}
