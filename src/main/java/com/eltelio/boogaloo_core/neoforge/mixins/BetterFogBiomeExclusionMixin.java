/*
 * Client-side hooks into the fog engine that check whether the camera stands in a biome with the
 * exclusion tag. Each tick compares that check with the previous tick's and resets the engine when
 * the answer changes. hardOff is forced to report true while the camera is in an excluded biome.
 * The state across ticks is kept in one instance field.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Turns Better Fog off while the camera is in a biome tagged
 * {@code boogaloo_core:better_fog_excluded}.
 */
@Pseudo
@Mixin(targets = "net/cloud/betterfog/client/FogEngine", remap = false)
public abstract class BetterFogBiomeExclusionMixin {

    @Unique
    private static final TagKey<Biome> BOOGALOO_CORE$FOG_EXCLUDED =
            TagKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("boogaloo_core", "better_fog_excluded"));

    /**
     * Starts false, so the first tick inside an excluded biome counts as a change and resets the
     * engine.
     */
    @Unique private boolean boogalooCore$wasExcluded;
    @Shadow private boolean lastCullActive;
    @Shadow public abstract void reset();

    /**
     * Resets the fog engine on the tick the camera enters or leaves an excluded biome,
     * and asks the level renderer to update if culling was active before the reset.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void boogalooCore$resetAtBiomeBoundary(Minecraft minecraft, CallbackInfo ci) {
        boolean excluded = boogalooCore$isExcluded(minecraft.level);
        if (excluded != boogalooCore$wasExcluded) {
            // Captured before reset(), so the culling state from before the reset decides whether
            // the renderer is asked to update.
            boolean refreshCulling = lastCullActive;
            reset();
            if (refreshCulling && minecraft.level != null) minecraft.levelRenderer.needsUpdate();
            // Updated only on a change, so each boundary crossing resets the engine once rather
            // than every tick.
            boogalooCore$wasExcluded = excluded;
        }
    }

    /**
     * Injected at RETURN, so the original result is computed first and can only be replaced by
     * true, never turned from true to false.
     */
    @Inject(method = "hardOff", at = @At("RETURN"), cancellable = true)
    private static void boogalooCore$excludeBiome(ClientLevel level, CallbackInfoReturnable<Boolean> cir) {
        if (boogalooCore$isExcluded(level)) cir.setReturnValue(true);
    }

    @Unique
    private static boolean boogalooCore$isExcluded(ClientLevel level) {
        var minecraft = Minecraft.getInstance();
        // A null level or missing camera entity counts as not excluded. The biome is read at the
        // camera's position, which can differ from the player's.
        return level != null && minecraft.getCameraEntity() != null
                && level.getBiome(BlockPos.containing(minecraft.gameRenderer.getMainCamera().getPosition())).is(BOOGALOO_CORE$FOG_EXCLUDED);
    }
}
