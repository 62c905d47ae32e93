// Stand-in for NeoForge net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent: the client player joins or
// leaves a server (this stand-in carries no connection state).
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    protected ClientPlayerNetworkEvent() {
    }

    public static class LoggingOut extends ClientPlayerNetworkEvent {
        public LoggingOut() {
        }
    }
}
