// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.material.Fluid: a fluid type with one default state.
package net.minecraft.world.level.material;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.fluids.FluidType;

public abstract class Fluid {
    private final FluidState defaultFluidState = new FluidState(this);
    private FluidType fluidType;

    public final FluidState defaultFluidState() {
        return defaultFluidState;
    }

    /**
     * True for every fluid here, even EMPTY, unlike Minecraft.
     */
    public boolean isSource(FluidState state) {
        return true;
    }

    // NeoForge IFluidExtension method: a fluid type named after the fluid's id.
    public FluidType getFluidType() {
        if (fluidType == null) {
            fluidType = new FluidType(FluidType.Properties.create().descriptionId(
                    BuiltInRegistries.FLUID.getKey(this).toLanguageKey("block")));
        }
        return fluidType;
    }

    public Holder.Reference<Fluid> builtInRegistryHolder() {
        return BuiltInRegistries.FLUID.getHolder(BuiltInRegistries.FLUID.getKey(this)).orElseThrow();
    }
}
