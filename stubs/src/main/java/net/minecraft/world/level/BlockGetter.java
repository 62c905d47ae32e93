// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.BlockGetter: block reads plus a simple voxel ray clip.
package net.minecraft.world.level;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public interface BlockGetter extends LevelHeightAccessor {
    @Nullable
    BlockEntity getBlockEntity(BlockPos pos);

    BlockState getBlockState(BlockPos pos);

    FluidState getFluidState(BlockPos pos);

    default int getLightEmission(BlockPos pos) {
        return getBlockState(pos).getLightEmission();
    }

    // Walks the unit cells the segment passes through; full cells stand in for block shapes.
    default BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        Vec3 delta = to.subtract(from);
        if (from.equals(to)) {
            return BlockHitResult.miss(to, Direction.getNearest(delta.x, delta.y, delta.z), BlockPos.containing(to));
        }
        int x = Mth.floor(from.x);
        int y = Mth.floor(from.y);
        int z = Mth.floor(from.z);
        int endX = Mth.floor(to.x);
        int endY = Mth.floor(to.y);
        int endZ = Mth.floor(to.z);
        int stepX = (int) Math.signum(delta.x);
        int stepY = (int) Math.signum(delta.y);
        int stepZ = (int) Math.signum(delta.z);
        double tDeltaX = stepX == 0 ? Double.MAX_VALUE : stepX / delta.x;
        double tDeltaY = stepY == 0 ? Double.MAX_VALUE : stepY / delta.y;
        double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : stepZ / delta.z;
        double tMaxX = tDeltaX * (stepX > 0 ? 1.0 - Mth.frac(from.x) : Mth.frac(from.x));
        double tMaxY = tDeltaY * (stepY > 0 ? 1.0 - Mth.frac(from.y) : Mth.frac(from.y));
        double tMaxZ = tDeltaZ * (stepZ > 0 ? 1.0 - Mth.frac(from.z) : Mth.frac(from.z));
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, y, z);
        // Gives up after 4096 cells and reports a miss; Minecraft's block traversal has no such
        // cap.
        for (int guard = 0; guard < 4096; guard++) {
            pos.set(x, y, z);
            // A matching fluid also counts as a full cell here, whereas Minecraft clips against
            // the fluid's own shape and keeps whichever of the block and fluid hits is nearer.
            if (context.hits(getBlockState(pos), getFluidState(pos))) {
                AABB box = new AABB(pos);
                if (box.contains(from)) {
                    return new BlockHitResult(from, Direction.getNearest(-delta.x, -delta.y, -delta.z), pos.immutable(), true);
                }
                Optional<Vec3> hit = box.clip(from, to);
                if (hit.isPresent()) {
                    Vec3 h = hit.get();
                    Direction face;
                    double ex = Math.min(Math.abs(h.x - box.minX), Math.abs(h.x - box.maxX));
                    double ey = Math.min(Math.abs(h.y - box.minY), Math.abs(h.y - box.maxY));
                    double ez = Math.min(Math.abs(h.z - box.minZ), Math.abs(h.z - box.maxZ));
                    if (ex <= ey && ex <= ez) {
                        face = delta.x > 0 ? Direction.WEST : Direction.EAST;
                    } else if (ey <= ez) {
                        face = delta.y > 0 ? Direction.DOWN : Direction.UP;
                    } else {
                        face = delta.z > 0 ? Direction.NORTH : Direction.SOUTH;
                    }
                    return new BlockHitResult(h, face, pos.immutable(), false);
                }
            }
            if (x == endX && y == endY && z == endZ) {
                break;
            }
            if (tMaxX < tMaxY && tMaxX < tMaxZ) {
                x += stepX;
                tMaxX += tDeltaX;
            } else if (tMaxY < tMaxZ) {
                y += stepY;
                tMaxY += tDeltaY;
            } else {
                z += stepZ;
                tMaxZ += tDeltaZ;
            }
        }
        // The miss face is the nearest direction of to minus from; Minecraft's clip takes from
        // minus to, the opposite face.
        return BlockHitResult.miss(to, Direction.getNearest(delta.x, delta.y, delta.z), BlockPos.containing(to));
    }
}
