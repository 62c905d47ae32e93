// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.levelgen.structure.placement.StructurePlacement: where starts may go.
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.ChunkPos;

public abstract class StructurePlacement {
    private final Vec3i locateOffset;

    protected StructurePlacement(Vec3i locateOffset) {
        this.locateOffset = locateOffset;
    }

    public BlockPos getLocatePos(ChunkPos chunkPos) {
        return new BlockPos(chunkPos.getMinBlockX(), 0, chunkPos.getMinBlockZ()).offset(locateOffset);
    }
}
