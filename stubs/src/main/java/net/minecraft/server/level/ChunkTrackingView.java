// Stand-in for Minecraft 1.21.1 net.minecraft.server.level.ChunkTrackingView: which chunks a player sees.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;

public interface ChunkTrackingView {
    record Positioned(ChunkPos center, int viewDistance) implements ChunkTrackingView {
    }
}
