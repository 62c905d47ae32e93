// Stand-in for the DimDoors mod: org.dimdev.dimdoors.world.pocket.VirtualLocation, plain state.
package org.dimdev.dimdoors.world.pocket;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class VirtualLocation {
    private final ResourceKey<Level> world;
    private final int x;
    private final int z;
    private final int depth;

    public VirtualLocation(ResourceKey<Level> world, int x, int z, int depth) {
        this.world = world;
        this.x = x;
        this.z = z;
        this.depth = depth;
    }

    public int getDepth() {
        return depth;
    }
}
