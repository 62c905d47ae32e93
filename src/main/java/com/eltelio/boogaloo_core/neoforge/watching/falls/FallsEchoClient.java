/*
 * Keeps the client's copy of which entity ids are echoes and drives two screen post effects from
 * it. Incoming payloads reach set, which updates the id set and calls refresh to load or remove
 * the desaturation effect. glitch briefly loads a second effect, and tickGlitch removes it when
 * its countdown ends, after which refresh can bring desaturation back. A client tick prunes ids
 * whose entity is gone, and logging out empties the set.
 */
package com.eltelio.boogaloo_core.neoforge.watching.falls;

import com.eltelio.boogaloo_core.neoforge.watching.WatchingConfig;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Client mirror of the echo entities: the set of echo entity ids, plus the
 * desaturation post effect shown while any echo is present.
 */
@EventBusSubscriber(modid = "boogaloo_core", value = Dist.CLIENT)
public final class FallsEchoClient {

    private static final ResourceLocation DESATURATE =
            ResourceLocation.fromNamespaceAndPath("boogaloo_core", "shaders/post/echo_desaturate.json");
    private static final ResourceLocation DECONVERGE =
            ResourceLocation.fromNamespaceAndPath("boogaloo_core", "shaders/post/glitch.json");
    private static final Set<Integer> ECHOES = new HashSet<>();
    /**
     * True only while the desaturation effect loaded by refresh is taken to be active; refresh
     * shuts nothing down unless this is set.
     */
    private static boolean effectOn;
    /**
     * Client ticks left before the glitch effect is removed; 0 means none is running.
     */
    private static int glitchTicks;

    private FallsEchoClient() {}

    public static void set(FallsEchoPayload payload) {
        if (payload.active()) ECHOES.add(payload.entityId());
        else ECHOES.remove(payload.entityId());
        refresh();
    }

    public static boolean isEcho(Entity entity) {
        // The client-side check keeps server-side entities, whose int ids can coincide, from
        // matching.
        return !ECHOES.isEmpty() && entity.level().isClientSide && ECHOES.contains(entity.getId());
    }

    private static void refresh() {
        Minecraft minecraft = Minecraft.getInstance();
        GameRenderer renderer = minecraft.gameRenderer;
        if (renderer == null) return;
        boolean want = !ECHOES.isEmpty() && WatchingConfig.ECHO_DESATURATE.get();
        // Desaturation is only loaded over an empty screen; if another effect is showing, effectOn
        // stays false and a later refresh tries again.
        if (want && !effectOn && renderer.currentEffect() == null) {
            renderer.loadEffect(DESATURATE);
            effectOn = true;
        } else if (!want && effectOn) {
            // The effect is shut down only if it is still the desaturation one, so an effect
            // loaded elsewhere is left alone.
            if (renderer.currentEffect() != null && DESATURATE.toString().equals(renderer.currentEffect().getName())) {
                renderer.shutdownEffect();
            }
            effectOn = false;
        }
    }

    /**
     * Plays the glitch post effect for the given ticks. It steps aside for
     * anything already on screen.
     */
    public static void glitch(int ticks) {
        Minecraft minecraft = Minecraft.getInstance();
        // Any effect already on screen, desaturation included, makes the glitch a no-op.
        if (minecraft.gameRenderer == null || minecraft.gameRenderer.currentEffect() != null) return;
        minecraft.gameRenderer.loadEffect(DECONVERGE);
        glitchTicks = ticks;
    }

    private static void tickGlitch(Minecraft minecraft) {
        if (glitchTicks <= 0) {
            return;
        }
        // Counts down once per client tick: after glitch(3) the effect stays for three ticks and
        // is removed on the third.
        if (--glitchTicks > 0) {
            return;
        }
        GameRenderer renderer = minecraft.gameRenderer;
        if (renderer != null && renderer.currentEffect() != null
                && DECONVERGE.toString().equals(renderer.currentEffect().getName())) {
            renderer.shutdownEffect();
        }
        // Refresh lets desaturation return once the glitch is gone.
        refresh();
    }

    @SubscribeEvent
    public static void tick(ClientTickEvent.Post event) {
        tickGlitch(Minecraft.getInstance());
        if (ECHOES.isEmpty()) return;
        // Every 40 ticks, drop echoes whose entity is no longer loaded.
        Minecraft minecraft = Minecraft.getInstance();
        // Game time modulo 40 limits the entity lookups to once every 40 ticks.
        if (minecraft.level == null || minecraft.level.getGameTime() % 40 != 0) return;
        if (ECHOES.removeIf(id -> minecraft.level.getEntity(id) == null)) refresh();
    }

    @SubscribeEvent
    public static void loggedOut(ClientPlayerNetworkEvent.LoggingOut event) {
        ECHOES.clear();
        // Refresh after clearing takes the desaturation effect down, since no echo remains.
        refresh();
    }
}
