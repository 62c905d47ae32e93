// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.ClipContext: ray segment and what it stops at.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        // The entity is dropped and no collision context is kept; Minecraft builds one from the
        // entity, or an empty one for null, and uses it for shapes.
        this(from, to, block, fluid, (CollisionContext) null);
    }

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, CollisionContext collisionContext) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
    }

    public Vec3 getTo() {
        return to;
    }

    public Vec3 getFrom() {
        return from;
    }

    boolean hits(BlockState state, FluidState fluidState) {
        if (block.stops(state)) {
            return true;
        }
        return !fluidState.isEmpty() && (fluid == Fluid.ANY || fluid == Fluid.SOURCE_ONLY && fluidState.isSource()
                || fluid == Fluid.WATER && fluidState.is(net.minecraft.world.level.material.Fluids.WATER));
    }

    public enum Block {
        COLLIDER,
        OUTLINE,
        VISUAL,
        FALLDAMAGE_RESETTING;

        boolean stops(BlockState state) {
            if (state.isAir() || state.liquid()) {
                return false;
            }
            // FALLDAMAGE_RESETTING stops at any motion-blocking block here; Minecraft's stops only
            // at blocks tagged fall_damage_resetting.
            return this == OUTLINE || this == VISUAL ? true : state.blocksMotion();
        }
    }

    public enum Fluid {
        NONE,
        SOURCE_ONLY,
        ANY,
        WATER
    }
}
