/*
 * Tests the client side of the mob data sync. A payload is handed to the handler registered in
 * NetworkRegistry, and the test checks whether MobDataHandler's map is replaced or left alone.
 * receive() supplies a minimal context whose enqueueWork runs the task at once on the test thread,
 * so every effect is visible when it returns. payload() builds a single-entry body in the server's
 * format.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.morph.api.mob.MobData;
import com.eltelio.morph.common.mob.MobDataHandler;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;
import java.util.concurrent.CompletableFuture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MorphMobDataSyncClientTest {

    @BeforeAll
    static void start() {
        TestServer.startClient(Set.of("morph"));
    }

    /** Hands the payload to the client handler registered for it, as a remote client's connection would. */
    @SuppressWarnings("unchecked")
    private static void receive(MorphMobDataSync.Payload payload) {
        // The registry keeps handlers for every payload type, so the lookup needs an unchecked
        // cast to this payload's handler.
        IPayloadHandler<MorphMobDataSync.Payload> handler = (IPayloadHandler<MorphMobDataSync.Payload>) NetworkRegistry.PAYLOADS
                .get(MorphMobDataSync.Payload.TYPE.id()).handler();
        handler.handle(payload, new IPayloadContext() {
            // No player is supplied; the handler runs with only enqueueWork available.
            public Player player() { return null; }
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }

    /** The payload the server sends: gzip of the entry count, then per entry the id, the JSON length and the JSON. */
    private static MorphMobDataSync.Payload payload(String id, String json) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the gzip stream writes its trailer, so toByteArray must come after the try block
        // or the data would be cut short.
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(bytes))) {
            out.writeInt(1);
            out.writeUTF(id);
            byte[] data = json.getBytes(StandardCharsets.UTF_8);
            // The JSON is sent as an int length and raw UTF-8 bytes rather than with writeUTF,
            // which is limited to 65535 encoded bytes.
            out.writeInt(data.length);
            out.write(data);
        }
        return new MorphMobDataSync.Payload(bytes.toByteArray());
    }

    // CLI-13
    @Test
    void applyMorphMobData() throws IOException {
        // A zombie entry is preloaded so the assertion can tell replacement from merging.
        MobDataHandler.setMobData(Map.of(ResourceLocation.parse("minecraft:zombie"), new MobData()));
        receive(payload("boogaloo_core:herobrine", "{\"forEntity\": \"boogaloo_core:herobrine\"}"));
        // The whole map is replaced by the server's.
        assertEquals(Set.of(ResourceLocation.parse("boogaloo_core:herobrine")), MobDataHandler.getMobData().keySet());
    }

    @Test
    void unreadablePayloadKeepsTheData() {
        // assertSame checks identity, so on failure the handler must not assign even an equal
        // empty map.
        Map<ResourceLocation, MobData> before = Map.of();
        MobDataHandler.setMobData(before);
        // Three bytes are not a gzip stream, so decoding fails.
        receive(new MorphMobDataSync.Payload(new byte[] {1, 2, 3}));
        assertSame(before, MobDataHandler.getMobData());
    }
}
