// Stand-in for NeoForge net.neoforged.neoforge.network.PacketDistributor: "sends" payloads by recording them on
// each ServerPlayer's sentPackets list; payloads for the server go to SENT_TO_SERVER.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class PacketDistributor {
    /** Stand-in state: payloads the (stand-in) client sent to the server, in order. */
    public static final List<Object> SENT_TO_SERVER = Collections.synchronizedList(new ArrayList<>());

    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        SENT_TO_SERVER.add(payload);
        Collections.addAll(SENT_TO_SERVER, payloads);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        player.sentPackets.add(payload);
        Collections.addAll(player.sentPackets, payloads);
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            throw new IllegalStateException("Cannot send clientbound payloads without a server");
        }
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            sendToPlayer(player, payload, payloads);
        }
    }
}
