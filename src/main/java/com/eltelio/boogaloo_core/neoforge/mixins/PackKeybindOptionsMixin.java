/*
 * Runs every key mapping's pack-default check at the start of both options loading and options
 * saving. This way mappings match the pack table before saved keys are read and again before keys
 * are written out.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.keybinds.PackKeybindTarget;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Re-applies the pack keybind defaults to every key mapping when options are loaded or saved.
 */
@Mixin(Options.class)
public abstract class PackKeybindOptionsMixin {

    /**
     * The cast below works because PackKeybindDefaultsMixin makes KeyMapping implement
     * PackKeybindTarget.
     */
    @Shadow
    public KeyMapping[] keyMappings;

    /** Before the options are loaded. */
    @Inject(method = "load(Z)V", at = @At("HEAD"))
    private void boogalooCore$applyPackDefaults(boolean limited, CallbackInfo ci) {
        // Nothing is applied while the array is still unset.
        if (this.keyMappings == null) {
            return;
        }
        for (KeyMapping mapping : this.keyMappings) {
            ((PackKeybindTarget) mapping).boogalooCore$applyPackDefault();
        }
    }

    /** Before the options are saved. */
    @Inject(method = "save()V", at = @At("HEAD"))
    private void boogalooCore$applyPackDefaultsBeforeSave(CallbackInfo ci) {
        // Same guard as on load, so a save with no mappings does nothing.
        if (this.keyMappings == null) {
            return;
        }
        // Repeat calls are cheap, since a mapping whose defaults already match its pack entry
        // returns early.
        for (KeyMapping mapping : this.keyMappings) {
            ((PackKeybindTarget) mapping).boogalooCore$applyPackDefault();
        }
    }
}
