// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.material.FlowingFluid: a fluid that can flow (no flow logic).
package net.minecraft.world.level.material;

public abstract class FlowingFluid extends Fluid {
}
