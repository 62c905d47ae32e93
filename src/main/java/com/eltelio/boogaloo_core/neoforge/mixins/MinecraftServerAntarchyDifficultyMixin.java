/*
 * Injects at the head of MinecraftServer.setDifficulty and reports the server and the forced flag
 * to AntarchyDifficulty before the vanilla body runs.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.difficulty.AntarchyDifficulty;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Tells the Antarchy difficulty state whenever the vanilla server difficulty is set.
 */
@Mixin(MinecraftServer.class)
public abstract class MinecraftServerAntarchyDifficultyMixin {
    @Inject(method = "setDifficulty(Lnet/minecraft/world/Difficulty;Z)V", at = @At("HEAD"))
    private void boogalooCore$clearAntarchy(Difficulty difficulty, boolean forced, CallbackInfo ci) {
        // Only the server and the forced flag are passed on; the new difficulty value is not.
        AntarchyDifficulty.onVanillaDifficultySet((MinecraftServer) (Object) this, forced);
    }
}
