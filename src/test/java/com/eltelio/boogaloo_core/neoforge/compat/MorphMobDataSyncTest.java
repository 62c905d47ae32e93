/*
 * Tests the server side of the mob data sync: the mob data is packed and sent to players as a
 * MorphMobDataSync.Payload on data-pack load and again on a full reload. payloads() picks those
 * payloads out of the player's recorded packets. The test decodes the body in the same layout the
 * client test builds.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MorphMobDataSyncTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("morph"));
    }

    private static List<MorphMobDataSync.Payload> payloads(ServerPlayer player) {
        // sentPackets keeps everything sent to the player, so counts here are cumulative over the
        // class.
        return player.sentPackets.stream().filter(MorphMobDataSync.Payload.class::isInstance)
                .map(MorphMobDataSync.Payload.class::cast).toList();
    }

    // CMP-22
    @Test
    void morphMobDataToRemoteClients() throws IOException {
        // The start's data-pack load packed the mob data before the player joined.
        List<MorphMobDataSync.Payload> sent = payloads(server.player);
        // Exactly one payload exists from start-up.
        assertEquals(1, sent.size());
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(new ByteArrayInputStream(sent.get(0).data())))) {
            assertEquals(1, in.readInt());
            assertEquals("boogaloo_core:herobrine", in.readUTF());
            // An int length prefix, then that many bytes of UTF-8 JSON.
            byte[] json = new byte[in.readInt()];
            in.readFully(json);
            assertTrue(new String(json, java.nio.charset.StandardCharsets.UTF_8).contains("abilityHerobrineBehindYou"));
        }
        // A full data-pack reload sends it again.
        server.getPlayerList().reloadResources();
        // The reload adds a second payload to the first, so the cumulative count reaches 2.
        assertEquals(2, payloads(server.player).size());
    }
}
