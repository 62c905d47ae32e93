/*
 * Checks the Falls fog and sky on the client. With the client level in the Falls dimension, fog
 * colour and terrain fog distances follow the floor biome, blend from one floor to the next, stay
 * within the vanilla far plane and leave sky fog alone. Outside the Falls the events pass through
 * untouched. Each frame is simulated by posting ComputeFogColor and then RenderFog on the NeoForge
 * bus, in that order, against a camera fixed at 0, 100, 0. The blend keeps state between frames,
 * so tests make an overworld frame first to make the next Falls frame snap.
 */
package com.eltelio.boogaloo_core.neoforge.watching.falls;

import static org.junit.jupiter.api.Assertions.*;

import com.eltelio.boogaloo_core.TestServer;
import com.mojang.blaze3d.shaders.FogShape;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.client.DimensionSpecialEffectsManager;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FallsFogClientTest {
    private static StandInServer server;
    /**
     * One camera for every frame, placed once in start.
     */
    private static final Camera CAMERA = new Camera();

    @BeforeAll
    static void start() {
        server = TestServer.startClient();
        CAMERA.setPosition(new Vec3(0, 100, 0));
    }

    /** Puts the client in the given dimension, in the given Falls floor biome. */
    private static void at(ResourceKey<Level> dimension, String floor) {
        // Each call makes a new ClientLevel the client's level, with the named boogaloo_core biome
        // looked up in the server's registry; getHolderOrThrow fails if that biome is missing.
        ClientLevel level = new ClientLevel(dimension);
        level.setBiome(server.registryAccess().registryOrThrow(Registries.BIOME).getHolderOrThrow(
                ResourceKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("boogaloo_core", floor))));
        Minecraft.getInstance().level = level;
    }

    /** One frame: the fog colour event, then the fog distance event; gives back both. */
    private static ViewportEvent.RenderFog fog(FogRenderer.FogMode mode, float far, float[] rgb) {
        // The colour event starts at full white; the handlers' red and green are copied into rgb,
        // and blue is not read.
        ViewportEvent.ComputeFogColor color = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(CAMERA, 0F, 1F, 1F, 1F));
        rgb[0] = color.getRed();
        rgb[1] = color.getGreen();
        // Near plane 0, far plane as given, cylinder shape, so a test can see whether the handlers
        // change the planes and the shape or cancel the event.
        return NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(mode, CAMERA, 0F, 0F, far, FogShape.CYLINDER));
    }

    private static float far(FogRenderer.FogMode mode, float far) {
        return fog(mode, far, new float[2]).getFarPlaneDistance();
    }

    // CLI-4
    @Test
    void perFloorFog() {
        at(Level.OVERWORLD, "solemn_falls_cave");
        // A frame outside the Falls first, so the next frame in the Falls snaps to its floor
        // instead of blending.
        far(FogRenderer.FogMode.FOG_TERRAIN, 200F);
        at(SolemnFalls.DIMENSION, "solemn_falls_arena");
        float[] rgb = new float[2];
        ViewportEvent.RenderFog fog = fog(FogRenderer.FogMode.FOG_TERRAIN, 200F, rgb);
        // The arena floor's colour is red 0x22 and green 0x06 out of 255.
        assertEquals(0x22 / 255F, rgb[0], 1e-6F);
        assertEquals(0x06 / 255F, rgb[1], 1e-6F);
        assertEquals(5F, fog.getNearPlaneDistance(), 1e-4F);
        assertEquals(50F, fog.getFarPlaneDistance(), 1e-4F);
        assertEquals(FogShape.SPHERE, fog.getFogShape());
        // The event is canceled so that the changed distances and shape take effect.
        assertTrue(fog.isCanceled());
        // Capped by the vanilla far plane; sky fog is left alone.
        assertEquals(30F, far(FogRenderer.FogMode.FOG_TERRAIN, 30F), 1e-4F);
        // Sky fog is neither canceled nor changed: the far plane stays at 200.
        fog = fog(FogRenderer.FogMode.FOG_SKY, 200F, rgb);
        assertFalse(fog.isCanceled());
        assertEquals(200F, fog.getFarPlaneDistance());
    }

    @Test
    void blendsBetweenFloorsAndSnapsAfterLeaving() {
        at(Level.OVERWORLD, "solemn_falls_cave");
        far(FogRenderer.FogMode.FOG_TERRAIN, 200F);
        at(SolemnFalls.DIMENSION, "solemn_falls_house");
        // Snaps straight to the house floor's 45, because the frame before was outside the Falls.
        assertEquals(45F, far(FogRenderer.FogMode.FOG_TERRAIN, 200F), 1e-4F);
        // Moving to the cave floor fades towards 15 rather than jumping there.
        at(SolemnFalls.DIMENSION, "solemn_falls_cave");
        // One frame after moving to the cave floor, the far plane lies above the cave's 15 and no
        // higher than 45.
        float far = far(FogRenderer.FogMode.FOG_TERRAIN, 200F);
        assertTrue(far > 15F && far <= 45F, "far " + far);
        // Outside the Falls nothing changes; coming back snaps to the floor.
        at(Level.OVERWORLD, "solemn_falls_cave");
        assertFalse(fog(FogRenderer.FogMode.FOG_TERRAIN, 200F, new float[2]).isCanceled());
        at(SolemnFalls.DIMENSION, "solemn_falls_village");
        // The village floor gives 30 at once after the overworld frame, with no blend from the
        // cave value.
        assertEquals(30F, far(FogRenderer.FogMode.FOG_TERRAIN, 200F), 1e-4F);
    }

    // CLI-5
    @Test
    void fallsSky() {
        DimensionSpecialEffects falls = DimensionSpecialEffectsManager.getForType(
                ResourceLocation.fromNamespaceAndPath("boogaloo_core", "solemn_falls"));
        // Expects the Falls sky type NONE, clouds at NaN height, no fog at 0, 0, and the fog
        // colour returned unchanged whatever the brightness.
        assertEquals(DimensionSpecialEffects.SkyType.NONE, falls.skyType());
        assertTrue(Float.isNaN(falls.getCloudHeight()));
        assertFalse(falls.isFoggyAt(0, 0));
        Vec3 color = new Vec3(0.1, 0.2, 0.3);
        assertEquals(color, falls.getBrightnessDependentFogColor(color, 0.5F));
    }
}
