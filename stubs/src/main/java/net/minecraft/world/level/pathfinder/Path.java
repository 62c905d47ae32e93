// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.pathfinder.Path: a computed path (no pathfinding; reachability is given).
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

public class Path {
    private final BlockPos target;
    private final float distToTarget;
    private final boolean reached;

    // Stand-in constructor: the real one takes the path nodes.
    public Path(BlockPos target, float distToTarget, boolean reached) {
        this.target = target;
        this.distToTarget = distToTarget;
        this.reached = reached;
    }

    public boolean canReach() {
        return reached;
    }
}
