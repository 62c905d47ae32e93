/*
 * Checks the show command itself through the Brigadier dispatcher, run as the server's own player.
 * An unknown show name returns 0 and sends "Unknown show: <name>". Starting a show that is already
 * running for the player returns 0 and only puts the lucky block back at the given position.
 */
package com.eltelio.boogaloo_core.neoforge.lucky.show;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LuckyShowsTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("lucky", "integrated_superheroes"));
    }

    private static int run(String line) throws CommandSyntaxException {
        // Returns the command's integer result.
        return server.getCommands().getDispatcher().execute(line, server.player.createCommandSourceStack());
    }

    // CMD-5
    @Test
    void startAShow() throws CommandSyntaxException {
        List<Component> messages = server.player.receivedMessages;
        int before = messages.size();
        assertEquals(0, run("boogaloo_core lucky show nope Dev 0 64 0"));
        // The reply is the first message after the size recorded before the command.
        assertEquals("Unknown show: nope", messages.get(before).getString());

        // za_warudo stays running for 20 + 160 ticks; a second start puts the lucky block back instead.
        assertEquals(1, run("boogaloo_core lucky show za_warudo Dev 3 64 4"));
        assertTrue(LuckyShows.running(server.player.getUUID(), "za_warudo"));
        List<String> performed = server.getCommands().performed;
        int lines = performed.size();
        assertEquals(0, run("boogaloo_core lucky show za_warudo Dev 3 64 4"));
        // Exactly one command is performed; setblock with keep only places the block where the
        // spot is air.
        assertEquals(List.of("setblock 3 64 4 lucky:lucky_block keep"), performed.subList(lines, performed.size()));
    }
}
