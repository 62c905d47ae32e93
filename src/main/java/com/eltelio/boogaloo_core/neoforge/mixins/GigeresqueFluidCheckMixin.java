package com.eltelio.boogaloo_core.neoforge.mixins;

import com.bawnorton.mixinsquared.TargetHandler;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Gigeresque's tick handler looks up fluid states through the level; a lookup
 * at the entity's own block position is served from the entity's cached block
 * state instead. Any other position still goes to the level.
 */
@Mixin(value = LivingEntity.class, priority = 1500)
public abstract class GigeresqueFluidCheckMixin {

    @TargetHandler(mixin = "mods.cybercat.gigeresque.mixins.common.entity.LivingEntityMixin", name = "gigeresque$tick")
    @WrapOperation(method = "@MixinSquared:Handler",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/level/Level;getFluidState(Lnet/minecraft/core/BlockPos;)Lnet/minecraft/world/level/material/FluidState;",
                    remap = false),
            remap = false)
    private FluidState boogalooCore$useCachedFluid(Level level, BlockPos pos, Operation<FluidState> original) {
        Entity self = (Entity) (Object) this;
        // Only the entity's own block position uses the cached state; it reflects the block at the
        // last position update.
        if (pos.equals(self.blockPosition())) {
            return self.getInBlockState().getFluidState();
        }
        // Any other position is looked up through the level as before.
        return original.call(level, pos);
    }
}
