/*
 * Tests the NeoSync event handlers that stop syncing from inside SolemnFalls, syncing into a shell
 * there, and building shells there. Each case posts AllowSyncing or AllowShellConstruction for a
 * fresh player who is either in the Falls or in the overworld. A cancelled event must carry a
 * failure reason whose text is translatable, with a specific key for each refusal. key() casts the
 * contents, so it throws if a reason is not translatable.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.breakinblocks.neosync.api.event.PlayerSyncEvents;
import com.breakinblocks.neosync.api.shell.ShellState;
import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.boogaloo_core.neoforge.watching.falls.SolemnFalls;
import com.mojang.authlib.GameProfile;

import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NeoSyncGlueTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("neosync"));
    }

    private static ServerPlayer player(boolean inFalls) {
        return new ServerPlayer(server, inFalls ? server.getLevel(SolemnFalls.DIMENSION) : server.overworld(),
                new GameProfile(UUID.randomUUID(), "P"), ClientInformation.createDefault());
    }

    private static String key(Component text) {
        return ((TranslatableContents) text.getContents()).getKey();
    }

    // CMP-25
    @Test
    void neoSyncBarredInTheFalls() {
        PlayerSyncEvents.AllowSyncing event = NeoForge.EVENT_BUS.post(
                new PlayerSyncEvents.AllowSyncing(player(true), new ShellState(ResourceLocation.parse("minecraft:overworld"))));
        assertTrue(event.isCanceled());
        assertEquals("message.boogaloo_core.neosync.falls_here", key(event.getFailureReason().toText()));
    }

    @Test
    void syncIntoTheFallsAndOutsideSyncs() {
        PlayerSyncEvents.AllowSyncing into = NeoForge.EVENT_BUS.post(
                new PlayerSyncEvents.AllowSyncing(player(false), new ShellState(SolemnFalls.DIMENSION.location())));
        assertTrue(into.isCanceled());
        assertEquals("message.boogaloo_core.neosync.falls_target", key(into.getFailureReason().toText()));

        assertFalse(NeoForge.EVENT_BUS.post(new PlayerSyncEvents.AllowSyncing(player(false),
                new ShellState(ResourceLocation.parse("minecraft:overworld")))).isCanceled());
        // A null shell state is not refused, so the handler tolerates a missing target.
        assertFalse(NeoForge.EVENT_BUS.post(new PlayerSyncEvents.AllowSyncing(player(false), null)).isCanceled());
    }

    @Test
    void noShellBuiltInTheFalls() {
        PlayerSyncEvents.AllowShellConstruction inside = NeoForge.EVENT_BUS.post(new PlayerSyncEvents.AllowShellConstruction(player(true)));
        assertTrue(inside.isCanceled());
        assertEquals("message.boogaloo_core.neosync.falls_construction", key(inside.getFailureReason().toText()));
        // Building a shell in the overworld is allowed.
        assertFalse(NeoForge.EVENT_BUS.post(new PlayerSyncEvents.AllowShellConstruction(player(false))).isCanceled());
    }
}
