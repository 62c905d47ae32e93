/*
 * Hooks the options screen's difficulty-button factory and, once the button is built, switches it
 * into the in-game antarchy mode. The cast relies on the created CycleButton also implementing
 * AntarchyDifficultyButton.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.difficulty.AntarchyClient;
import com.eltelio.boogaloo_core.neoforge.difficulty.AntarchyDifficultyButton;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.world.Difficulty;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Targets the options screen class by direct reference, with default remapping, unlike the other
 * mixins here, which disable it.
 */
@Mixin(OptionsScreen.class)
public abstract class OptionsScreenAntarchyDifficultyMixin {

    /**
     * Puts the difficulty button created for the in-game options screen into the in-game antarchy mode.
     */
    @Inject(method = "createDifficultyButton(IILjava/lang/String;Lnet/minecraft/client/Minecraft;)Lnet/minecraft/client/gui/components/CycleButton;", at = @At("RETURN"))
    private static void boogalooCore$antarchyButton(int width, int height, String optionName, Minecraft minecraft, CallbackInfoReturnable<CycleButton<Difficulty>> cir) {
        ((AntarchyDifficultyButton) cir.getReturnValue()).boogalooCore$setAntarchyMode(AntarchyClient.Mode.INGAME);
    }
}
