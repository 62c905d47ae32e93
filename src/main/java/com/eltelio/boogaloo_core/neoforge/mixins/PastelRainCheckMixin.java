package com.eltelio.boogaloo_core.neoforge.mixins;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Short-circuits {@code Level.isRainingAt}: when the level is not raining and is not Pastel's Deeper
 * Down dimension, the answer is no, so the full (possibly expensive) check is skipped. Otherwise the
 * original method runs.
 */
@Mixin(Level.class)
public abstract class PastelRainCheckMixin {

    /**
     * Built once as a static key and compared by reference below; ResourceKey.create interns keys,
     * so equal names yield the same instance.
     */
    @Unique
    private static final ResourceKey<Level> BOOGALOO_CORE$DEEPER_DOWN = ResourceKey.create(
        Registries.DIMENSION,
        ResourceLocation.fromNamespaceAndPath("pastel", "deeper_down")
    );

    /**
     * WrapMethod wraps the whole body, so every caller of isRainingAt passes through this check
     * first.
     */
    @WrapMethod(method = "isRainingAt")
    private boolean boogalooCore$skipPastelBiomeLookup(BlockPos pos, Operation<Boolean> original) {
        Level level = (Level) (Object) this;
        // Deeper Down always falls through to the original check, even when the level reports no
        // rain.
        if (!level.isRaining() && level.dimension() != BOOGALOO_CORE$DEEPER_DOWN) {
            return false;
        }
        // Rain is on or the level is Deeper Down, so the answer needs the full original check.
        return original.call(pos);
    }
}
