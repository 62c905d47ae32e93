// Stand-in for the SecurityCraft mod: net.geforcemods.securitycraft.components.KeycardData, plain state.
package net.geforcemods.securitycraft.components;

import java.util.Optional;

public record KeycardData(int signature, boolean limited, int usesLeft, Optional<String> usableBy) {
    public static final KeycardData DEFAULT = new KeycardData(0, false, 0, Optional.empty());
}
