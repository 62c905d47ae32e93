/*
 * Query plus a one-way setter for a first-hats-tick-done flag; nothing here resets it.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

public interface HatsFirstTickState {
    boolean boogalooCore$hatsFirstTickDone();
    void boogalooCore$markHatsFirstTickDone();
}
