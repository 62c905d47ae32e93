package com.eltelio.boogaloo_core.neoforge.compat;

import net.minecraft.client.multiplayer.ClientPacketListener;

/**
 * Holds the current client packet listener.
 */
public final class LoginPacketListenerHolder {
    /**
     * Not synchronized or volatile; it may be null until it is set.
     */
    public static ClientPacketListener current;

    private LoginPacketListenerHolder() {
    }
}
