// Stand-in for the SecurityCraft mod: net.geforcemods.securitycraft.misc.BlockEntityTracker, a plain set of tracked block entities.
package net.geforcemods.securitycraft.misc;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.geforcemods.securitycraft.blockentities.SecurityCameraBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class BlockEntityTracker<BE extends BlockEntity> {
    public static final BlockEntityTracker<SecurityCameraBlockEntity> FRAME_VIEWED_SECURITY_CAMERAS = new BlockEntityTracker<>();
    private final Set<BE> trackedBlockEntities = new LinkedHashSet<>();

    private BlockEntityTracker() {
    }

    /**
     * Nothing here adds to the set, so this always returns an empty list.
     */
    public List<BE> getBlockEntitiesWithCondition(Level level, Predicate<BE> condition) {
        List<BE> result = new ArrayList<>();
        for (BE blockEntity : trackedBlockEntities) {
            if (blockEntity.getLevel() == level && !blockEntity.isRemoved() && condition.test(blockEntity)) {
                result.add(blockEntity);
            }
        }
        return result;
    }
}
