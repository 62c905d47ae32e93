// Stand-in for Minecraft 1.21.1 net.minecraft.network.PacketListener: receiver of packets.
package net.minecraft.network;

public interface PacketListener {
}
