/*
 * Tests the double-or-nothing show. Each offer appears in chat as clickable "/luckychoice <token>
 * take" text, and payouts are run as antcoin commands. begin() starts the show and reads the token
 * from the newest chat message, and choose() answers as a given player. Before each "double", the
 * overworld random is seeded so its first float falls below 0.55 for a win or at least 0.55 for a
 * loss. The tests check pot sizes, the commands performed and whether the show is still running.
 */
package com.eltelio.boogaloo_core.neoforge.lucky.show;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DoubleOrNothingTest {
    /**
     * Matches inside a message's serialized JSON; the token is lowercase letters and digits only.
     */
    private static final Pattern TOKEN = Pattern.compile("/luckychoice ([a-z0-9]+) take");
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("lucky", "antarchy", "iceandfire"));
    }

    private static int choose(ServerPlayer player, String token, String choice) throws CommandSyntaxException {
        // Runs the command at permission level 0, as an ordinary player would, and returns its
        // result: 1 when the answer was accepted and 0 otherwise, as the tests expect.
        return server.getCommands().getDispatcher().execute("luckychoice " + token + " " + choice,
                player.createCommandSourceStack().withPermission(0));
    }

    /** Starts the show for the player and gives back the token of the offer it made. */
    private static String begin(ServerPlayer player) {
        server.command("boogaloo_core lucky show double_or_nothing " + player.getGameProfile().getName() + " 0 64 0");
        return lastToken(player);
    }

    private static String lastToken(ServerPlayer player) {
        List<Component> messages = player.receivedMessages;
        // Scans from newest to oldest because earlier offers also match, and only the latest token
        // is live; with no match at all it fails the test.
        for (int i = messages.size() - 1; i >= 0; i--) {
            Matcher m = TOKEN.matcher(Component.Serializer.toJson(messages.get(i), server.registryAccess()));
            if (m.find()) {
                return m.group(1);
            }
        }
        throw new AssertionError("no offer");
    }

    private static List<String> linesSince(int before) {
        List<String> performed = server.getCommands().performed;
        return List.copyOf(performed.subList(before, performed.size()));
    }

    /** A seed whose first float is below (win) or at least (loss) 0.55. */
    private static long seed(boolean win) {
        for (long seed = 0; ; seed++) {
            // Compares (nextFloat < 0.55) with win, so one loop serves both cases and returns the
            // first seed from 0 upwards that matches.
            if (RandomSource.create(seed).nextFloat() < 0.55F == win) {
                return seed;
            }
        }
    }

    // LUK-8
    @Test
    void doubleWithAWinRollOffersFifty() throws CommandSyntaxException {
        ServerPlayer player = TestServer.join("Gambler");
        String token = begin(player);
        // The seed is set after begin and before the choice, so the win roll is the first draw
        // made after seeding.
        server.overworld().random.setSeed(seed(true));
        assertEquals(1, choose(player, token, "double"));
        String next = lastToken(player);
        assertFalse(next.equals(token));
        assertTrue(player.receivedMessages.stream().anyMatch(m ->
                Component.Serializer.toJson(m, server.registryAccess()).contains("\"show.boogaloo_core.double.pot\",\"with\":[50]")));
        assertTrue(LuckyShows.running(player.getUUID(), "double_or_nothing"));
    }

    @Test
    void aWinFromAHundredPaysTheCapAndEnds() throws CommandSyntaxException {
        ServerPlayer player = TestServer.join("HighRoller");
        String token = begin(player);
        // Two wins take the pot from 25 to 50 to 100, each win making a new offer with a new
        // token.
        for (int i = 0; i < 2; i++) {
            server.overworld().random.setSeed(seed(true));
            assertEquals(1, choose(player, token, "double"));
            token = lastToken(player);
        }
        server.overworld().random.setSeed(seed(true));
        int before = server.getCommands().performed.size();
        assertEquals(1, choose(player, token, "double"));
        // The third win, from 100, pays 200 straight away and performs no other command.
        assertEquals(List.of("antcoin give HighRoller 200"), linesSince(before));
        assertFalse(LuckyShows.running(player.getUUID(), "double_or_nothing"));
        // The newest token is unchanged, so no new offer was made after the payout.
        assertEquals(token, lastToken(player));
    }

    // CMD-6
    @Test
    void takeAnswersOnceAndOnlyForTheOwner() throws CommandSyntaxException {
        ServerPlayer player = TestServer.join("Taker");
        ServerPlayer other = TestServer.join("Other");
        String token = begin(player);
        int messages = other.receivedMessages.size();
        // Another player's answer returns 0 and sends that player no message.
        assertEquals(0, choose(other, token, "take"));
        assertEquals(messages, other.receivedMessages.size());
        int before = server.getCommands().performed.size();
        assertEquals(1, choose(player, token, "take"));
        // Taking at once pays the starting pot of 25 and ends the show.
        assertEquals(List.of("antcoin give Taker 25"), linesSince(before));
        assertFalse(LuckyShows.running(player.getUUID(), "double_or_nothing"));
        // A second answer to a spent token and an unknown token both return 0.
        assertEquals(0, choose(player, token, "take"));
        assertEquals(0, choose(player, "nosuchtk", "double"));
    }

    @Test
    void lostDoublePaysNothingAndUnansweredOfferPaysAfter600Ticks() throws CommandSyntaxException {
        ServerPlayer loser = TestServer.join("Loser");
        String token = begin(loser);
        server.overworld().random.setSeed(seed(false));
        int before = server.getCommands().performed.size();
        assertEquals(1, choose(loser, token, "double"));
        // A lost double performs no command at all.
        assertTrue(linesSince(before).isEmpty());
        assertFalse(LuckyShows.running(loser.getUUID(), "double_or_nothing"));

        ServerPlayer idle = TestServer.join("Idle");
        String idleToken = begin(idle);
        before = server.getCommands().performed.size();
        // After 600 ticks the unanswered offer still stands; on tick 601 it pays 25 and the show
        // ends.
        server.tick(600);
        assertTrue(LuckyShows.running(idle.getUUID(), "double_or_nothing"));
        server.tick(1);
        assertEquals(List.of("antcoin give Idle 25"), linesSince(before));
        assertFalse(LuckyShows.running(idle.getUUID(), "double_or_nothing"));
        // The offer is gone: a late answer does nothing.
        assertEquals(0, choose(idle, idleToken, "take"));
    }
}
