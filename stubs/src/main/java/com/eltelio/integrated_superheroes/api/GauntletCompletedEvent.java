// Stand-in for the Integrated Superheroes mod: com.eltelio.integrated_superheroes.api.GauntletCompletedEvent, a game-bus event.
package com.eltelio.integrated_superheroes.api;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

public class GauntletCompletedEvent extends Event {
    private final ServerPlayer player;

    public GauntletCompletedEvent(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }
}
