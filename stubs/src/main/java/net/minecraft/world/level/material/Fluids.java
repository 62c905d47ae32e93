// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.material.Fluids: registered fluid constants.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Fluids {
    public static final Fluid EMPTY = register("empty", new Fluid() {
    });
    /**
     * No flowing variants exist, unlike Minecraft's FLOWING_WATER and FLOWING_LAVA.
     */
    public static final FlowingFluid WATER = register("water", new FlowingFluid() {
    });
    public static final FlowingFluid LAVA = register("lava", new FlowingFluid() {
    });

    private static <T extends Fluid> T register(String name, T fluid) {
        return Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace(name), fluid);
    }
}
