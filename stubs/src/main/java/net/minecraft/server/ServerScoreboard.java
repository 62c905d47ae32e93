// Stand-in for Minecraft 1.21.1 net.minecraft.server.ServerScoreboard: the server's scoreboard (no client syncing).
package net.minecraft.server;

import net.minecraft.world.scores.Scoreboard;

public class ServerScoreboard extends Scoreboard {
    private final MinecraftServer server;

    public ServerScoreboard(MinecraftServer server) {
        this.server = server;
    }
}
