package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.difficulty.AntarchyClient;

import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Starts each create-world screen without the Antarchy choice, and arms the new world with the
 * chosen difficulty when the world is created.
 */
@Mixin(CreateWorldScreen.class)
public abstract class CreateWorldScreenAntarchyMixin {
    /**
     * At TAIL, the reset runs after the screen is built, once for every new create-world screen.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void boogalooCore$resetAntarchy(CallbackInfo ci) {
        AntarchyClient.resetCreate();
    }

    /**
     * At HEAD, the difficulty is read from the UI state before the world is created.
     */
    @Inject(method = "onCreate()V", at = @At("HEAD"))
    private void boogalooCore$armAntarchy(CallbackInfo ci) {
        AntarchyClient.armNewWorld(((CreateWorldScreen) (Object) this).getUiState().getDifficulty());
    }
}
