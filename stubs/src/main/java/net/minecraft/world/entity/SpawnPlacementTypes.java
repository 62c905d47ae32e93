// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.SpawnPlacementTypes: the vanilla placement types (simple checks).
package net.minecraft.world.entity;

import net.minecraft.tags.FluidTags;

public interface SpawnPlacementTypes {
    SpawnPlacementType IN_WATER = (level, pos, type) -> level.getFluidState(pos).is(FluidTags.WATER);
    SpawnPlacementType ON_GROUND = (level, pos, type) -> !level.getBlockState(pos.below()).isAir()
            && level.getBlockState(pos).isAir();
}
