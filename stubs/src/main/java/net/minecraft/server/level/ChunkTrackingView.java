// Stand-in for Minecraft 1.21.1 net.minecraft.server.level.ChunkTrackingView: which chunks a player sees.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;

public interface ChunkTrackingView {
    boolean contains(int x, int z, boolean includeOuterChunksAdjacentToViewBorder);

    record Positioned(ChunkPos center, int viewDistance) implements ChunkTrackingView {
        @Override
        public boolean contains(int x, int z, boolean includeOuterChunksAdjacentToViewBorder) {
            int dx = Math.max(0, Math.abs(x - center.x) - 1);
            int dz = Math.max(0, Math.abs(z - center.z) - 1);
            long dist = (long) dx * dx + (long) dz * dz;
            int range = includeOuterChunksAdjacentToViewBorder ? viewDistance + 1 : viewDistance;
            return dist < (long) range * range;
        }
    }
}
