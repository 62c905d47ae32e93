/*
 * Runs relic commands as the server's default player through the Brigadier dispatcher, and checks
 * both the integer result and the chat lines sent back. The cases cover listing relics and quirks,
 * giving a relic with or without a quirk, and the refusals for an unknown relic, an unknown quirk,
 * or a relic whose host item isn't registered. The server starts with an empty set passed to
 * TestServer.start.
 */
package com.eltelio.boogaloo_core.neoforge.relic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RelicCommandsTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of());
    }

    /** Runs a command as Dev: its result and the lines Dev got. */
    private static int run(String command, List<String> out) throws CommandSyntaxException {
        // The player's message list keeps growing across tests, so the size taken before the
        // command marks where this command's lines begin.
        List<Component> messages = server.player.receivedMessages;
        int before = messages.size();
        int result = server.getCommands().getDispatcher().execute(command, server.player.createCommandSourceStack());
        // The sublist is read after execution, so it holds only the lines this command produced.
        messages.subList(before, messages.size()).forEach(message -> out.add(message.getString()));
        return result;
    }

    private static int count(ServerPlayer player, String relic) {
        // Counts matching slots, not items, so a stack holding several copies counts once.
        int n = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            if (RelicData.is(player.getInventory().getItem(i), relic)) {
                n++;
            }
        }
        return n;
    }

    // CMD-7
    @Test
    void listRelics() throws CommandSyntaxException {
        List<String> out = new java.util.ArrayList<>();
        // Only the result and the two ends of each line are pinned, so entries added to the middle
        // of either list leave the string checks passing.
        assertEquals(26, run("boogaloo_core relic list", out));
        assertEquals(2, out.size());
        assertTrue(out.get(0).startsWith("Relics: home_run_pan, duplicator, "), out.get(0));
        assertTrue(out.get(0).endsWith(", tax_collector, big_brain"), out.get(0));
        assertTrue(out.get(1).startsWith("Quirks: squeaky, butterfingers, echo, "), out.get(1));
    }

    // CMD-8
    @Test
    void giveRelic() throws CommandSyntaxException {
        List<String> out = new java.util.ArrayList<>();
        assertEquals(1, run("boogaloo_core relic give Dev the_stick echo", out));
        assertEquals(List.of("Gave the_stick to Dev."), out);
        ItemStack given = null;
        // Keeps the last matching slot; if none matched, given stays null and the next line fails
        // with a NullPointerException.
        for (int i = 0; i < server.player.getInventory().getContainerSize(); i++) {
            ItemStack stack = server.player.getInventory().getItem(i);
            if (RelicData.is(stack, "the_stick")) {
                given = stack;
            }
        }
        assertEquals(Items.STICK, given.getItem());
        assertEquals("echo", RelicData.quirk(given));
    }

    @Test
    void giveRejectsUnknownAndUninstalled() throws CommandSyntaxException {
        ServerPlayer other = TestServer.join("Other");
        List<String> out = new java.util.ArrayList<>();
        assertEquals(0, run("boogaloo_core relic give Other x", out));
        assertEquals(0, run("boogaloo_core relic give Other the_stick x", out));
        // The Ice and Fire hammer is not registered here.
        assertEquals(0, run("boogaloo_core relic give Other thundercrack", out));
        // Each refusal returns 0 and sends one line, in the order the commands ran: unknown relic,
        // unknown quirk, then the relic whose host item isn't registered.
        assertEquals(List.of("Unknown relic: x", "Unknown quirk: x", "The host item for thundercrack isn't installed."), out);
        assertEquals(0, count(other, "the_stick") + count(other, "thundercrack"));
        // Without a quirk the relic is given bare (it rolls one later, when carried), to the named player.
        assertEquals(1, run("boogaloo_core relic give Other midas_blade", out));
        assertEquals(1, count(other, "midas_blade"));
        // The bare relic went to the named player, not to the player who ran the command.
        assertEquals(0, count(server.player, "midas_blade"));
    }
}
