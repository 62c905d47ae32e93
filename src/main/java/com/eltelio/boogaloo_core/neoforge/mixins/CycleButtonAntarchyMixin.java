/*
 * Adds an antarchy mode to CycleButton: a fifth difficulty step that keeps the value HARD but
 * shows a different label. Once a mode is set, cycleValue is replaced. The current value maps to
 * step 0–3 by Difficulty id, or to step 4 when it is HARD and antarchy is selected. The next step
 * is reported to AntarchyClient before setValue, and the label hook then renames HARD while
 * antarchy is selected. Buttons with no mode keep vanilla behaviour.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.difficulty.AntarchyClient;
import com.eltelio.boogaloo_core.neoforge.difficulty.AntarchyDifficulty;
import com.eltelio.boogaloo_core.neoforge.difficulty.AntarchyDifficultyButton;

import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Difficulty;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CycleButton.class)
public abstract class CycleButtonAntarchyMixin<T> implements AntarchyDifficultyButton {

    @Shadow
    @Final
    private Component name;

    @Shadow
    private T value;

    @Shadow
    @Final
    private boolean displayOnlyValue;

    @Shadow
    @Final
    private CycleButton.OnValueChange<T> onValueChange;

    /**
     * Null on every button until setAntarchyMode is called, and null means vanilla cycling and
     * labels.
     */
    @Unique
    private AntarchyClient.Mode boogalooCore$antarchyMode;

    @Shadow
    public abstract void setValue(T newValue);

    @Override
    public void boogalooCore$setAntarchyMode(AntarchyClient.Mode mode) {
        boogalooCore$antarchyMode = mode;
        // Passing the current value through setValue again lets the label pick up the new mode.
        setValue(value);
    }

    @Inject(method = "cycleValue(I)V", at = @At("HEAD"), cancellable = true)
    private void boogalooCore$cycleWithAntarchy(int delta, CallbackInfo ci) {
        AntarchyClient.Mode mode = boogalooCore$antarchyMode;
        if (mode == null || !(value instanceof Difficulty current)) {
            return;
        }

        // For example, NORMAL gives step 2, and HARD with antarchy selected gives step 4.
        int index = current == Difficulty.HARD && AntarchyClient.selected(mode) ? 4 : current.getId();
        // In create mode with hardcore, steps toggle 3↔4 whatever the delta. Otherwise they wrap
        // modulo 5: from 4 with delta 1 to 0 (PEACEFUL), and from 0 with delta -1 to 4.
        int next = mode == AntarchyClient.Mode.CREATE && AntarchyClient.createHardcore()
                ? (index == 4 ? 3 : 4)
                : Math.floorMod(index + delta, 5);
        boolean antarchy = next == 4;
        // Step 4 has no Difficulty constant, so it is stored as HARD.
        Difficulty target = antarchy ? Difficulty.HARD : Difficulty.byId(next);

        if (mode == AntarchyClient.Mode.CREATE) {
            // The selection is recorded before setValue so the new label sees it. onValueChange is
            // called by hand because the cancelled vanilla cycle would have called it.
            AntarchyClient.selectCreate(antarchy);
            setValue((T) target);
            onValueChange.onValueChange((CycleButton<T>) (Object) this, (T) target);
        } else {
            // In-game mode passes the difficulty and the flag, and does not fire onValueChange.
            AntarchyClient.selectInGame(target, antarchy);
            setValue((T) target);
        }
        ci.cancel();
    }

    @Inject(method = "createLabelForValue(Ljava/lang/Object;)Lnet/minecraft/network/chat/Component;", at = @At("HEAD"), cancellable = true)
    private void boogalooCore$antarchyLabel(T object, CallbackInfoReturnable<Component> cir) {
        AntarchyClient.Mode mode = boogalooCore$antarchyMode;
        if (mode == null || object != Difficulty.HARD || !AntarchyClient.selected(mode)) {
            return;
        }

        Component label = AntarchyDifficulty.displayName();
        // Shows the bare label when displayOnlyValue is set, otherwise the name and label pair.
        cir.setReturnValue(displayOnlyValue ? label : CommonComponents.optionNameValue(name, label));
    }
}
