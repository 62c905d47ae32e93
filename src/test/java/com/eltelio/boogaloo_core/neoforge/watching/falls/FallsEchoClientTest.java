/*
 * Checks the client handling of the Falls echo and glitch payloads. An echo payload flagged true
 * loads the desaturate post effect and one flagged false removes it. A glitch shows its effect for
 * a given number of client ticks, but only when no other effect is active, and effects loaded by
 * anyone else stay in place. Payloads are fed straight into the handler registered in
 * NetworkRegistry. After each test, reset posts a logout event, drops whatever effect is loaded
 * and turns ECHO_DESATURATE back on, so state from one test does not reach the next.
 */
package com.eltelio.boogaloo_core.neoforge.watching.falls;

import static org.junit.jupiter.api.Assertions.*;

import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingConfig;
import java.util.concurrent.CompletableFuture;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.*;

class FallsEchoClientTest {
    private static final String DESATURATE = "boogaloo_core:shaders/post/echo_desaturate.json";
    private static final String GLITCH = "boogaloo_core:shaders/post/glitch.json";
    /**
     * The renderer whose current post effect every check reads.
     */
    private static final GameRenderer RENDERER = Minecraft.getInstance().gameRenderer;

    @BeforeAll
    static void start() {
        TestServer.startClient();
    }

    @AfterEach
    void reset() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        RENDERER.shutdownEffect();
        WatchingConfig.ECHO_DESATURATE.set(true);
    }

    /** Delivers a payload from the server to the client handler registered for it. */
    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void receive(T payload) {
        // Looks the handler up by the payload's type id; the cast is unchecked because the
        // registry holds handlers for any payload type.
        IPayloadHandler<T> handler = (IPayloadHandler<T>) NetworkRegistry.PAYLOADS.get(payload.type().id()).handler();
        // The context runs enqueued work at once on the calling thread, so the handler's effect is
        // visible as soon as receive returns.
        handler.handle(payload, new IPayloadContext() {
            public Player player() { return null; }
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }

    private static String effect() {
        // Null when no post effect is loaded, otherwise its name, such as the DESATURATE path.
        return RENDERER.currentEffect() == null ? null : RENDERER.currentEffect().getName();
    }

    // CLI-6
    @Test
    void echoAndGlitchEffects() {
        WatchingConfig.ECHO_DESATURATE.set(true);
        receive(new FallsEchoPayload(42, true));
        assertEquals(DESATURATE, effect());
        // A glitch steps aside while another effect shows.
        receive(new FallsGlitchPayload(3));
        assertEquals(DESATURATE, effect());
        // Ending echo 42 removes the desaturation and leaves no effect, so the next glitch can
        // show.
        receive(new FallsEchoPayload(42, false));
        assertNull(effect());
        // A glitch of 3 lasts three client ticks: it is still shown after two and gone after the
        // third.
        receive(new FallsGlitchPayload(3));
        assertEquals(GLITCH, effect());
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertEquals(GLITCH, effect());
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertNull(effect());
    }

    @Test
    void desaturationRespectsConfigAndOtherEffects() {
        WatchingConfig.ECHO_DESATURATE.set(false);
        // With desaturation switched off, an echo start loads nothing.
        receive(new FallsEchoPayload(7, true));
        assertNull(effect());
        receive(new FallsEchoPayload(7, false));
        // Another mod's effect is neither replaced nor shut down.
        WatchingConfig.ECHO_DESATURATE.set(true);
        // An effect from another namespace is loaded first; echo 8 must neither replace it when it
        // starts nor shut it down when it ends.
        RENDERER.loadEffect(ResourceLocation.fromNamespaceAndPath("other", "shaders/post/blur.json"));
        receive(new FallsEchoPayload(8, true));
        assertEquals("other:shaders/post/blur.json", effect());
        receive(new FallsEchoPayload(8, false));
        assertEquals("other:shaders/post/blur.json", effect());
    }

    @Test
    void echoesWhoseEntityIsGoneArePrunedEvery40Ticks() {
        // A client level in the Falls dimension that holds no entity 99, so the echo points at
        // nothing.
        ClientLevel level = new ClientLevel(SolemnFalls.DIMENSION);
        Minecraft.getInstance().level = level;
        receive(new FallsEchoPayload(99, true));
        assertEquals(DESATURATE, effect());
        // At time 41 no pruning has run; at 80, a multiple of 40, pruning finds entity 99 missing
        // and removes the echo along with its effect.
        level.setGameTime(41);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertEquals(DESATURATE, effect());
        level.setGameTime(80);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertNull(effect());
        // Unsets the client level so later tests do not see it.
        Minecraft.getInstance().level = null;
    }
}
