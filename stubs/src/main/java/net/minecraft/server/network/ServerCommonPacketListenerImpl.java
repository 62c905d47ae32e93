// Stand-in for Minecraft 1.21.1 net.minecraft.server.network.ServerCommonPacketListenerImpl: the server side of a connection.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;

public abstract class ServerCommonPacketListenerImpl {
    protected final MinecraftServer server;
    protected final Connection connection;
    private final int latency;

    public ServerCommonPacketListenerImpl(MinecraftServer server, Connection connection, CommonListenerCookie cookie) {
        this.server = server;
        this.connection = connection;
        this.latency = cookie.latency();
    }

    /** The game-phase listener records packets on its player; other phases drop them. */
    public void send(Packet<?> packet) {
    }

    /** NeoForge: whether the client has the payload's channel; the stand-in client has every channel. */
    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return true;
    }
}
