// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate: captured blocks placed back with rotation and processors (no entities, no mirror).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import org.jetbrains.annotations.Nullable;

public class StructureTemplate {
    /**
     * Nothing here adds blocks or sets size, so every template stays empty; the real one fills
     * them via load or fillFromWorld.
     */
    private final List<StructureBlockInfo> blocks = new ArrayList<>();
    private Vec3i size = Vec3i.ZERO;

    public Vec3i getSize() {
        return size;
    }

    public BoundingBox getBoundingBox(StructurePlaceSettings settings, BlockPos startPos) {
        BlockPos a = transform(BlockPos.ZERO, settings.getRotation(), settings.getRotationPivot());
        BlockPos b = transform(new BlockPos(size.getX() - 1, size.getY() - 1, size.getZ() - 1), settings.getRotation(),
                settings.getRotationPivot());
        return BoundingBox.fromCorners(a, b).move(startPos.getX(), startPos.getY(), startPos.getZ());
    }

    public static BlockPos calculateRelativePosition(StructurePlaceSettings settings, BlockPos pos) {
        return transform(pos, settings.getRotation(), settings.getRotationPivot());
    }

    private static BlockPos transform(BlockPos pos, Rotation rotation, BlockPos pivot) {
        int x = pos.getX();
        int y = pos.getY();
        int z = pos.getZ();
        int px = pivot.getX();
        int pz = pivot.getZ();
        return switch (rotation) {
            case NONE -> pos;
            case CLOCKWISE_90 -> new BlockPos(px + pz - z, y, pz - px + x);
            case CLOCKWISE_180 -> new BlockPos(px + px - x, y, pz + pz - z);
            case COUNTERCLOCKWISE_90 -> new BlockPos(px - pz + z, y, px + pz - x);
        };
    }

    public boolean placeInWorld(ServerLevelAccessor level, BlockPos offset, BlockPos pos, StructurePlaceSettings settings,
            RandomSource random, int flags) {
        // Only an empty list gives false here; the real method also returns false if any size axis
        // is under 1.
        if (blocks.isEmpty()) {
            return false;
        }
        BoundingBox limit = settings.getBoundingBox();
        for (StructureBlockInfo original : blocks) {
            BlockPos world = calculateRelativePosition(settings, original.pos()).offset(offset);
            StructureBlockInfo current = new StructureBlockInfo(world, original.state(), original.nbt());
            for (StructureProcessor processor : settings.getProcessors()) {
                current = processor.processBlock(level, offset, pos, original, current, settings);
                if (current == null) {
                    break;
                }
            }
            if (current == null || limit != null && !limit.isInside(current.pos())) {
                continue;
            }
            BlockState state = current.state().rotate(settings.getRotation());
            if (level.setBlock(current.pos(), state, flags) && current.nbt() != null) {
                BlockEntity be = level.getBlockEntity(current.pos());
                if (be != null) {
                    CompoundTag tag = current.nbt().copy();
                    tag.putInt("x", current.pos().getX());
                    tag.putInt("y", current.pos().getY());
                    tag.putInt("z", current.pos().getZ());
                    be.loadWithComponents(tag, level.registryAccess());
                }
            }
        }
        return true;
    }

    public record StructureBlockInfo(BlockPos pos, BlockState state, @Nullable CompoundTag nbt) {
    }
}
