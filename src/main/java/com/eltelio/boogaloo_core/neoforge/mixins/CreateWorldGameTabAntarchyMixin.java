/*
 * Finds the difficulty cycle button on the world-creation game tab once the tab is built, puts it
 * in the CREATE antarchy mode, and keeps it in step with the screen's UI state. On each state
 * change the listener first passes the hardcore flag to AntarchyClient, then clears the antarchy
 * choice unless the difficulty is HARD, and only then copies the difficulty onto the button, so
 * the label is built from the updated selection.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.difficulty.AntarchyClient;
import com.eltelio.boogaloo_core.neoforge.difficulty.AntarchyDifficultyButton;

import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.tabs.GridLayoutTab;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.world.Difficulty;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net/minecraft/client/gui/screens/worldselection/CreateWorldScreen$GameTab")
public abstract class CreateWorldGameTabAntarchyMixin {

    @Inject(method = "<init>(Lnet/minecraft/client/gui/screens/worldselection/CreateWorldScreen;)V", at = @At("TAIL"))
    private void boogalooCore$antarchyDifficulty(CreateWorldScreen screen, CallbackInfo ci) {
        // A one-element array, because the lambda can only capture effectively final locals; the
        // null check keeps the first matching button and ignores any later ones.
        CycleButton<?>[] found = new CycleButton[1];
        ((GridLayoutTab) (Object) this).visitChildren(widget -> {
            if (found[0] == null && widget instanceof CycleButton<?> cycle && cycle.getValue() instanceof Difficulty) {
                found[0] = cycle;
            }
        });
        // Without a difficulty button the tab is left as built and no listener is added.
        if (found[0] == null) {
            return;
        }

        @SuppressWarnings("unchecked")
        CycleButton<Difficulty> button = (CycleButton<Difficulty>) found[0];
        ((AntarchyDifficultyButton) button).boogalooCore$setAntarchyMode(AntarchyClient.Mode.CREATE);
        screen.getUiState().addListener(state -> {
            AntarchyClient.createHardcore(state.isHardcore());
            if (state.getDifficulty() != Difficulty.HARD) {
                AntarchyClient.selectCreate(false);
            }
            button.setValue(state.getDifficulty());
            // Hardcore keeps the button clickable, since in this mode cycling toggles between HARD
            // and antarchy.
            if (state.isHardcore()) {
                button.active = true;
            }
            // The antarchy tooltip is only set while antarchy is selected; otherwise the existing
            // tooltip is left in place.
            if (AntarchyClient.selected(AntarchyClient.Mode.CREATE)) {
                button.setTooltip(Tooltip.create(AntarchyClient.info()));
            }
        });
    }
}
