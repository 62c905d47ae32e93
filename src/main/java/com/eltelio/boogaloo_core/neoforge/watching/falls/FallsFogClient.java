/*
 * Overrides fog color and terrain fog distance on the client while in the Solemn Falls dimension.
 * Each frame, the biome at the camera picks a target from FLOORS, and step moves the shared
 * current color and distances toward it by a factor based on elapsed wall-clock time. Both fog
 * events call step, and leaving the dimension resets the timer so re-entry snaps straight to the
 * target. A mod-bus listener registers the dimension's special effects.
 */
package com.eltelio.boogaloo_core.neoforge.watching.falls;

import com.mojang.blaze3d.shaders.FogShape;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Client-side per-floor fog for the Solemn Falls: each floor biome declares
 * its own fog color and distance range, blended smoothly as the camera
 * moves between them.
 */
public final class FallsFogClient {

    private record Fog(float red, float green, float blue, float near, float far) {
        /**
         * Unpacks 0xRRGGBB into 0–1 channels; 0xFF8000 gives red 1.0, green 128/255 ≈ 0.502 and
         * blue 0.
         */
        static Fog of(int rgb, float near, float far) {
            return new Fog(
                    ((rgb >> 16) & 0xff) / 255f,
                    ((rgb >> 8) & 0xff) / 255f,
                    (rgb & 0xff) / 255f,
                    near,
                    far
            );
        }
    }

    // Biome key path -> target fog.
    private static final Map<String, Fog> FLOORS = Map.of(
            "solemn_falls_cave", Fog.of(0x0B0B0F, 0f, 15f),
            "solemn_falls_village", Fog.of(0x1E2328, 2f, 30f),
            "solemn_falls_house", Fog.of(0x1C170F, 4f, 45f),
            "solemn_falls_arena", Fog.of(0x220605, 5f, 50f)
    );
    /**
     * Biomes not listed in FLOORS, or without a key, get the cave fog.
     */
    private static final Fog FALLBACK = FLOORS.get("solemn_falls_cave");

    // Exponential blend rate per second, independent of frame rate.
    private static final float BLEND_RATE = 2.5f;

    /**
     * Current blended values start at the fallback fog, so frames before any blending still have a
     * defined color and range.
     */
    private static float red = FALLBACK.red();
    private static float green = FALLBACK.green();
    private static float blue = FALLBACK.blue();
    private static float near = FALLBACK.near();
    private static float far = FALLBACK.far();
    // Nano time of the last blend step, or -1 to snap straight to the target.
    private static long lastStep = -1L;

    private FallsFogClient() {}

    private static boolean inFalls() {
        ClientLevel level = Minecraft.getInstance().level;
        return level != null && level.dimension().equals(SolemnFalls.DIMENSION);
    }

    /** The fog this exact camera position should be in, right now. */
    private static Fog target(Vec3 camera) {
        ClientLevel level = Minecraft.getInstance().level;
        // Only the path of the biome key is matched, so its namespace is ignored.
        return level.getBiome(BlockPos.containing(camera)).unwrapKey()
                .map(key -> FLOORS.getOrDefault(key.location().getPath(), FALLBACK))
                .orElse(FALLBACK);
    }

    private static void step(Vec3 camera) {
        long now = System.nanoTime();
        // t is the share of the remaining gap covered this step: after 0.1 s it is 1 − e^(−0.25) ≈
        // 0.22, after 1 s about 0.92. Because the leftover factors multiply, two calls within one
        // frame end where a single call would.
        float t = lastStep == -1L
                ? 1f
                : 1f - (float) Math.exp(-BLEND_RATE * (now - lastStep) / 1e9);
        lastStep = now;
        Fog goal = target(camera);
        red = Mth.lerp(t, red, goal.red());
        green = Mth.lerp(t, green, goal.green());
        blue = Mth.lerp(t, blue, goal.blue());
        near = Mth.lerp(t, near, goal.near());
        far = Mth.lerp(t, far, goal.far());
    }

    @EventBusSubscriber(modid = "boogaloo_core", value = Dist.CLIENT)
    public static final class GameEvents {
        private GameEvents() {}

        @SubscribeEvent
        public static void color(ViewportEvent.ComputeFogColor event) {
            if (!inFalls()) {
                // Resetting the timer outside the dimension makes the first step after re-entry
                // snap to the target instead of blending from stale values.
                lastStep = -1L;
                return;
            }
            step(event.getCamera().getPosition());
            event.setRed(red);
            event.setGreen(green);
            event.setBlue(blue);
        }

        @SubscribeEvent
        public static void distance(ViewportEvent.RenderFog event) {
            if (!inFalls()) return;
            // Only terrain fog is changed; sky and other fog modes keep their vanilla values.
            if (event.getMode() == FogRenderer.FogMode.FOG_TERRAIN) {
                step(event.getCamera().getPosition());
                // Clamping to the vanilla far plane keeps the fog from reaching past the distance
                // vanilla computed.
                event.setNearPlaneDistance(Math.min(near, event.getFarPlaneDistance()));
                event.setFarPlaneDistance(Math.min(far, event.getFarPlaneDistance()));
                event.setFogShape(FogShape.SPHERE);
                // NeoForge applies the distances and shape set on this event only when it is
                // cancelled.
                event.setCanceled(true);
                return;
            }
        }
    }

    /**
     * Registration fires on the mod bus, so it needs its own subscriber class.
     */
    @EventBusSubscriber(modid = "boogaloo_core", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static final class ModEvents {
        private ModEvents() {}

        @SubscribeEvent
        public static void effects(RegisterDimensionSpecialEffectsEvent event) {
            // The effects are built with a NaN cloud level, no ground, and both lighting flags
            // off.
            DimensionSpecialEffects.SkyType noSky = DimensionSpecialEffects.SkyType.NONE;
            // No clouds, no sky.
            event.register(
                    ResourceLocation.fromNamespaceAndPath("boogaloo_core", "solemn_falls"),
                    new DimensionSpecialEffects(
                            Float.NaN, false, noSky, false, false
                    ) {
                        @Override
                        public Vec3 getBrightnessDependentFogColor(Vec3 color, float brightness) {
                            // The fog target is already the final color.
                            return color;
                        }

                        @Override
                        public boolean isFoggyAt(int x, int y) {
                            // No extra thick fog anywhere.
                            return false;
                        }
                    }
            );
        }
    }
}
