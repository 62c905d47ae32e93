package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.keybinds.PackKeybindDefaults;
import com.eltelio.boogaloo_core.neoforge.keybinds.PackKeybindTarget;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.client.settings.KeyModifier;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies {@link PackKeybindDefaults} as keybinds are constructed, replacing the default key and
 * modifier of any mapping listed there.
 */
@Mixin(KeyMapping.class)
public abstract class PackKeybindDefaultsMixin implements PackKeybindTarget {

    @Shadow
    @Final
    private String name;

    /**
     * Mutable is needed because the field is final and this mixin reassigns it when a pack default
     * applies.
     */
    @Shadow
    @Final
    @Mutable
    private InputConstants.Key defaultKey;

    @Shadow
    private KeyModifier keyModifierDefault;

    @Shadow
    private InputConstants.Key key;

    @Shadow
    private KeyModifier keyModifier;

    /**
     * Runs once the constructor has set the original default.
     */
    @Inject(method = "<init>*(Ljava/lang/String;ILjava/lang/String;)V", at = @At("RETURN"))
    private void boogalooCore$packDefault(CallbackInfo ci) {
        // Applied at construction so the pack default is in place before options are read into the
        // mapping.
        this.boogalooCore$applyPackDefault();
    }

    /**
     * Re-resolves the default from the pack table.
     */
    @Override
    public void boogalooCore$applyPackDefault() {
        // A mapping without a name cannot be looked up in the pack table.
        if (this.name == null) {
            return;
        }

        PackKeybindDefaults.Binding fixed = PackKeybindDefaults.get(this.name);
        if (fixed == null) {
            return;
        }
        // Already matching means nothing changes and nothing is logged, so repeat calls from
        // options load and save stay quiet.
        if (fixed.key().equals(this.defaultKey) && fixed.modifier() == this.keyModifierDefault) {
            return;
        }

        // Logged with the old default before it is overwritten.
        PackKeybindDefaults.logApplied(this.name, this.defaultKey, fixed);

        // A rebinding must survive: only a control still on its old default follows the pack.
        boolean onOldDefault = this.defaultKey.equals(this.key) && this.keyModifierDefault == this.keyModifier;

        // The default is replaced even for rebound controls, so a reset to default picks the pack
        // value.
        this.defaultKey = fixed.key();
        this.keyModifierDefault = fixed.modifier();

        // The current binding moves only if it still equaled the old default; user choices are
        // left alone.
        if (onOldDefault) {
            ((KeyMapping) (Object) this).setKeyModifierAndCode(fixed.modifier(), fixed.key());
        }
    }
}
