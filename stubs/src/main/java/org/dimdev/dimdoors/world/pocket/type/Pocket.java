// Stand-in for the DimDoors mod: org.dimdev.dimdoors.world.pocket.type.Pocket, a box in a level; block entities are read from the level.
package org.dimdev.dimdoors.world.pocket.type;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class Pocket<V, P extends Pocket<V, P>> {
    private final ServerLevel world;
    private final BoundingBox box;

    public Pocket(ServerLevel world, BoundingBox box) {
        this.world = world;
        this.box = box;
    }

    public BoundingBox getBox() {
        return box;
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() {
        Map<BlockPos, BlockEntity> result = new HashMap<>();
        for (BlockPos pos : BlockPos.betweenClosed(box.minX(), box.minY(), box.minZ(), box.maxX(), box.maxY(), box.maxZ())) {
            BlockEntity blockEntity = world.getBlockEntity(pos);
            if (blockEntity != null) {
                result.put(pos.immutable(), blockEntity);
            }
        }
        return result;
    }
}
