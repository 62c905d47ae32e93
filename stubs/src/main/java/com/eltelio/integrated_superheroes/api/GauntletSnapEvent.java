// Stand-in for the Integrated Superheroes mod: com.eltelio.integrated_superheroes.api.GauntletSnapEvent, a game-bus event.
package com.eltelio.integrated_superheroes.api;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

public class GauntletSnapEvent extends Event {
    private final ServerPlayer player;

    public GauntletSnapEvent(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }
}
