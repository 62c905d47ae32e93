package com.eltelio.boogaloo_core.neoforge.keybinds;

/**
 * Implemented on keybind objects so each one can be given its pack default.
 */
public interface PackKeybindTarget {
    /** Applies this keybind's pack default. */
    void boogalooCore$applyPackDefault();
}
