// Stand-in for Minecraft 1.21.1 net.minecraft.world.phys.shapes.Shapes: empty and full-block shapes.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1))) {
    };
    private static final VoxelShape EMPTY = new VoxelShape(List.of()) {
    };

    private Shapes() {
    }

    public static VoxelShape empty() {
        return EMPTY;
    }

    public static VoxelShape block() {
        return BLOCK;
    }
}
