package com.eltelio.boogaloo_core.neoforge.lucky;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;

import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Keeps a per-player list of recent Lucky Block outcomes, newest first, at most LuckyHistory.SIZE
 * long.
 */
class LuckyHistoryTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("lucky"));
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("lucky", path);
    }

    // LUK-3 (LuckyOutcomeRepeatMixin rerolls while isRecent is true and remembers the final pick)
    @Test
    void fewerRepeatsHistory() {
        // A fresh player per test keeps histories apart.
        ServerPlayer player = TestServer.join("Hist");
        LuckyHistory.remember(player, id("a"));
        // The roll a is recent, so it is rolled again; b is not, so b is kept and remembered.
        assertTrue(LuckyHistory.isRecent(player, id("a")));
        assertFalse(LuckyHistory.isRecent(player, id("b")));
        LuckyHistory.remember(player, id("b"));
        // The list runs newest first.
        assertEquals(List.of(id("b"), id("a")), LuckyHistory.recent(player));
    }

    @Test
    void repeatsMoveUpOldestFallOutAndClearIsPerPlayer() {
        ServerPlayer player = TestServer.join("Hist2");
        ServerPlayer other = TestServer.join("Hist3");
        // o0 is remembered first, so it starts as the oldest.
        for (int i = 0; i < LuckyHistory.SIZE; i++) {
            LuckyHistory.remember(player, id("o" + i));
        }
        // A repeat is hoisted, not added twice.
        LuckyHistory.remember(player, id("o0"));
        assertEquals(LuckyHistory.SIZE, LuckyHistory.recent(player).size());
        assertEquals(id("o0"), LuckyHistory.recent(player).getFirst());
        // A thirteenth distinct outcome pushes out the oldest (o1 now).
        LuckyHistory.remember(player, id("new"));
        assertEquals(LuckyHistory.SIZE, LuckyHistory.recent(player).size());
        assertFalse(LuckyHistory.isRecent(player, id("o1")));
        assertTrue(LuckyHistory.isRecent(player, id("o2")));
        // Another player has their own history; clear drops only the one player's.
        LuckyHistory.remember(other, id("x"));
        LuckyHistory.clear(player);
        assertEquals(List.of(), LuckyHistory.recent(player));
        assertFalse(LuckyHistory.isRecent(player, id("o0")));
        assertEquals(List.of(id("x")), LuckyHistory.recent(other));
    }
}
