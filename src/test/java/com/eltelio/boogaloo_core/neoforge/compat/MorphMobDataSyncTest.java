package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;
import com.mojang.authlib.GameProfile;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.UUID;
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
        server.reloadResources(List.of());
    }

    private static List<MorphMobDataSync.Payload> payloads(ServerPlayer player) {
        return player.sentPackets.stream().filter(MorphMobDataSync.Payload.class::isInstance)
                .map(MorphMobDataSync.Payload.class::cast).toList();
    }

    // CMP-22
    @Test
    void morphMobDataToRemoteClients() throws IOException {
        ServerPlayer remote = server.join(new GameProfile(UUID.randomUUID(), "Remote"));
        List<MorphMobDataSync.Payload> sent = payloads(remote);
        assertEquals(1, sent.size());
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(new ByteArrayInputStream(sent.get(0).data())))) {
            assertEquals(1, in.readInt());
            assertEquals("boogaloo_core:herobrine", in.readUTF());
            byte[] json = new byte[in.readInt()];
            in.readFully(json);
            assertTrue(new String(json, java.nio.charset.StandardCharsets.UTF_8).contains("abilityHerobrineBehindYou"));
        }
    }

    @Test
    void fullDatapackReloadResendsToEveryone() {
        ServerPlayer player = server.join(new GameProfile(UUID.randomUUID(), "Other"));
        int before = payloads(player).size();
        server.getPlayerList().reloadResources();
        assertEquals(before + 1, payloads(player).size());
    }
}
