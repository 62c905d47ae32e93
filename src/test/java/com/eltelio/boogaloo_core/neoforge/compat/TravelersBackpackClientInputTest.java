package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.eltelio.boogaloo_core.TestServer;
import com.mojang.authlib.GameProfile;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Checks that the jump key reaches the server as TravelersBackpackJumpPayload only when its state
 * changes.
 */
class TravelersBackpackClientInputTest {
    private static final Minecraft MINECRAFT = Minecraft.getInstance();

    @BeforeAll
    static void start() {
        MINECRAFT.setConnection(new ClientPacketListener(TestServer.startClient(Set.of("travelersbackpack")).registryAccess()));
    }

    /** Runs one client tick with the jump key in the given state and gives back what was sent to the server. */
    private static List<Object> tick(boolean jumpDown) {
        // The sent list is cleared first, so each call returns only this tick's packets.
        PacketDistributor.SENT_TO_SERVER.clear();
        MINECRAFT.options.keyJump.setDown(jumpDown);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        // The list is copied, so the next call's clear does not empty the returned value.
        return List.copyOf(PacketDistributor.SENT_TO_SERVER);
    }

    // CLI-19
    @Test
    void jumpKeyToTheServer() {
        MINECRAFT.player = new LocalPlayer(new ClientLevel(Level.OVERWORLD), new GameProfile(UUID.randomUUID(), "Dev"));
        assertEquals(List.of(new TravelersBackpackJumpPayload(true)), tick(true));
        // Only edges are sent: holding the key sends nothing more.
        assertEquals(List.of(), tick(true));
        assertEquals(List.of(new TravelersBackpackJumpPayload(false)), tick(false));
        assertEquals(List.of(), tick(false));
        // Without a player the key counts as up.
        tick(true);
        MINECRAFT.player = null;
        // Losing the player while jump is held sends one release.
        assertEquals(List.of(new TravelersBackpackJumpPayload(false)), tick(true));
        assertEquals(List.of(), tick(true));
        // Kicked while holding jump: without a connection nothing is sent.
        MINECRAFT.player = new LocalPlayer(new ClientLevel(Level.OVERWORLD), new GameProfile(UUID.randomUUID(), "Dev"));
        tick(true);
        MINECRAFT.player = null;
        // The player is also gone here, so the key counts as up, yet with no connection not even
        // the release goes out.
        MINECRAFT.setConnection(null);
        assertEquals(List.of(), tick(true));
    }
}
