// Stand-in for Minecraft 1.21.1 net.minecraft.client.DeltaTracker.
package net.minecraft.client;

public interface DeltaTracker {
}
