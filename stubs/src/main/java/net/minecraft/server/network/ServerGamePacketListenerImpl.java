// Stand-in for Minecraft 1.21.1 net.minecraft.server.network.ServerGamePacketListenerImpl: a player's game connection; sent packets are recorded on the player.
// Also plays the applied accessor mixin ServerGamePacketListenerFlightAccessor (no Mixin service runs here): its setter writes aboveGroundTickCount.
package net.minecraft.server.network;

import java.util.Set;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.RelativeMovement;

public class ServerGamePacketListenerImpl extends ServerCommonPacketListenerImpl
        implements com.eltelio.boogaloo_core.neoforge.mixins.ServerGamePacketListenerFlightAccessor {
    public ServerPlayer player;
    private int aboveGroundTickCount;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player,
            CommonListenerCookie cookie) {
        super(server, connection, cookie);
        this.player = player;
        player.connection = this;
    }

    @Override
    public void send(Packet<?> packet) {
        player.sentPackets.add(packet);
    }

    @Override
    public void boogalooCore$setAboveGroundTickCount(int ticks) {
        aboveGroundTickCount = ticks;
    }

    // Stand-in only: gives back the ticks the player has been airborne, as set.
    public int aboveGroundTickCount() {
        return aboveGroundTickCount;
    }

    /** Moves the player; coordinates named in {@code relative} are offsets from the current ones. */
    public void teleport(double x, double y, double z, float yRot, float xRot, Set<RelativeMovement> relative) {
        double newX = relative.contains(RelativeMovement.X) ? player.getX() + x : x;
        double newY = relative.contains(RelativeMovement.Y) ? player.getY() + y : y;
        double newZ = relative.contains(RelativeMovement.Z) ? player.getZ() + z : z;
        float newYRot = relative.contains(RelativeMovement.Y_ROT) ? player.getYRot() + yRot : yRot;
        float newXRot = relative.contains(RelativeMovement.X_ROT) ? player.getXRot() + xRot : xRot;
        // Applied at once and nothing goes into sentPackets; the real listener also sends a
        // position packet.
        player.moveTo(newX, newY, newZ, newYRot, newXRot);
    }
}
