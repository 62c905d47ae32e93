/*
 * Hook a difficulty button implements so callers can set which AntarchyClient.Mode it uses.
 */
package com.eltelio.boogaloo_core.neoforge.difficulty;

public interface AntarchyDifficultyButton {
    void boogalooCore$setAntarchyMode(AntarchyClient.Mode mode);
}
