// Stand-in for Minecraft 1.21.1 net.minecraft.network.protocol.PacketFlow: packet direction.
package net.minecraft.network.protocol;

public enum PacketFlow {
    SERVERBOUND("serverbound"),
    CLIENTBOUND("clientbound");

    private final String id;

    PacketFlow(String id) {
        this.id = id;
    }
}
