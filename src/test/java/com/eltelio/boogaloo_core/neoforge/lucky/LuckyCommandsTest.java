/*
 * Runs the /boogaloo_core commands on the test server, either as the server's player, named Dev,
 * or as a freshly joined guest, and reads the replies from each player's receivedMessages. The
 * execute helper goes straight through the Brigadier dispatcher and returns the command's result,
 * which the tests compare with how many outcomes were listed, cleared or placed.
 */
package com.eltelio.boogaloo_core.neoforge.lucky;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LuckyCommandsTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start();
    }

    private static int execute(String command) throws CommandSyntaxException {
        // Unlike performPrefixedCommand, the dispatcher's execute throws CommandSyntaxException on
        // a parse failure instead of sending an error message to the source.
        return server.getCommands().getDispatcher().execute(command, server.player.createCommandSourceStack());
    }

    // CMD-1
    @Test
    void operatorCommandsNeedPermissionTwo() {
        ServerPlayer guest = TestServer.join("Guest");
        server.getCommands().performPrefixedCommand(guest.createCommandSourceStack(), "/boogaloo_core relic list");
        List<String> lines = guest.receivedMessages.stream().map(c -> c.getString()).toList();
        assertTrue(lines.stream().noneMatch(line -> line.startsWith("Relics:")), lines.toString());
        // The guest cannot reach the relic branch, so the command fails to parse and the first
        // reply is the unknown-command error, not a relic list.
        assertTrue(lines.get(0).startsWith("Unknown or incomplete command"), lines.toString());
    }

    // CMD-2
    @Test
    void lastListsOutcomesNewestFirst() throws CommandSyntaxException {
        LuckyHistory.clear(server.player);
        // Result 0 means there were no outcomes; later the result 2 matches the two remembered
        // ids.
        assertEquals(0, execute("boogaloo_core lucky last"));
        assertEquals("Dev has no recent Lucky Block outcomes.", last());
        LuckyHistory.remember(server.player, ResourceLocation.parse("lucky:a"));
        LuckyHistory.remember(server.player, ResourceLocation.parse("lucky:b"));
        int before = server.player.receivedMessages.size();
        assertEquals(2, execute("boogaloo_core lucky last Dev"));
        // Each remembered id goes to the front, so lucky:b, added last, is listed first.
        assertEquals(List.of("Recent Lucky Block outcomes for Dev, newest first:", "1. lucky:b", "2. lucky:a"),
                server.player.receivedMessages.subList(before, before + 3).stream().map(c -> c.getString()).toList());
    }

    // CMD-3
    @Test
    void clearForgetsTheHistory() throws CommandSyntaxException {
        LuckyHistory.remember(server.player, ResourceLocation.parse("lucky:a"));
        assertEquals(1, execute("boogaloo_core lucky clear"));
        assertEquals("Cleared Lucky Block history for Dev.", last());
        assertTrue(LuckyHistory.recent(server.player).isEmpty());
    }

    // CMD-4
    @Test
    void forcePlacesALuckyBlockInFront() throws CommandSyntaxException {
        // Yaw 180 faces north, toward negative z, so two blocks in front of 0.5, 64, 0.5 is the 0
        // 64 -2 in the setblock line.
        server.player.moveTo(0.5, 64, 0.5, 180.0F, 0.0F);
        assertEquals(1, execute("boogaloo_core lucky force foo"));
        assertEquals("setblock 0 64 -2 lucky:lucky_block{outcome:\"lucky:foo\"} replace", server.getCommands().performed.getLast());
        // Bad! holds an uppercase letter and a '!', which a resource path does not allow, so
        // nothing is placed and the result is 0.
        assertEquals(0, execute("boogaloo_core lucky force Bad!"));
        assertEquals("Not a valid outcome id: Bad!", last());
    }

    private static String last() {
        return server.player.receivedMessages.getLast().getString();
    }
}
