// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.material.FluidState: the fluid in a block.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public final class FluidState {
    private final Fluid fluid;

    public FluidState(Fluid fluid) {
        this.fluid = fluid;
    }

    public boolean isEmpty() {
        return fluid == Fluids.EMPTY;
    }

    public boolean isSource() {
        return fluid.isSource(this);
    }

    public boolean is(TagKey<Fluid> tag) {
        return fluid.builtInRegistryHolder().is(tag);
    }

    /**
     * Gives only the default water, lava or air state, ignoring level, whereas Minecraft asks the
     * fluid.
     */
    public net.minecraft.world.level.block.state.BlockState createLegacyBlock() {
        if (fluid == Fluids.WATER) {
            return net.minecraft.world.level.block.Blocks.WATER.defaultBlockState();
        }
        if (fluid == Fluids.LAVA) {
            return net.minecraft.world.level.block.Blocks.LAVA.defaultBlockState();
        }
        return net.minecraft.world.level.block.Blocks.AIR.defaultBlockState();
    }

    public boolean is(Fluid other) {
        return fluid == other;
    }
}
