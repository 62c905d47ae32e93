// Stand-in for the DimDoors mod: org.dimdev.dimdoors.item.RaycastHelper, the static predicate as plain state.
package org.dimdev.dimdoors.item;

import java.util.function.Predicate;

import net.minecraft.world.level.block.entity.BlockEntity;

public final class RaycastHelper {
    public static Predicate<BlockEntity> predicate;

    private RaycastHelper() {
    }
}
