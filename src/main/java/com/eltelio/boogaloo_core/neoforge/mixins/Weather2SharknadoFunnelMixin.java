package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.compat.StormSharks;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Dolphin;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

import weather2.weathersystem.tornado.simple.TornadoFunnelSimple;

/**
 * Swaps dolphins spawned by a tornado funnel for storm sharks. The conversion is handed to
 * {@link StormSharks}.
 */
@Mixin(value = TornadoFunnelSimple.class, remap = false)
public abstract class Weather2SharknadoFunnelMixin {

    /** The funnel's position. */
    @Shadow(remap = false)
    public Vec3 pos;

    /**
     * Wraps every entity the funnel spawns through addFreshEntity; only dolphins on a server level
     * are changed, all other spawns pass through untouched.
     */
    @WrapOperation(method = "tick", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;addFreshEntity(Lnet/minecraft/world/entity/Entity;)Z"), remap = false)
    private boolean boogalooCore$spawnStratoshark(Level level, Entity entity, Operation<Boolean> original) {
        // only dolphins become sharks
        if (entity instanceof Dolphin && level instanceof ServerLevel serverLevel) {
            // at capacity the dolphin is not spawned at all
            if (StormSharks.atCapacity(serverLevel, this.pos)) return false;
            // If no shark can be created the original dolphin is spawned instead, so the funnel
            // still produces an entity.
            Mob replacement = StormSharks.createFrom(serverLevel, entity);
            // The wrapped call's result is returned, so the caller sees whether the shark or
            // fallback dolphin was actually added.
            return original.call(level, replacement == null ? entity : replacement);
        }
        return original.call(level, entity);
    }
}
