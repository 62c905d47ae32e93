// Stand-in for Minecraft 1.21.1 net.minecraft.network.Connection: a network connection end (no channel; send is a no-op; ServerPlayer records packets).
package net.minecraft.network;

import net.minecraft.network.protocol.PacketFlow;

public class Connection {
    private final PacketFlow receiving;

    public Connection(PacketFlow receiving) {
        this.receiving = receiving;
    }
}
