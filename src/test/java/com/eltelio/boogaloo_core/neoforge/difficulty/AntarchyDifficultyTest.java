/*
 * Tests the server side of the Antarchy difficulty: the flag saved in the overworld's data, the
 * in-game select payload, reactions to vanilla difficulty changes, and the difficulty antarchy
 * command. The shared server starts once with the overworld's first load seeded as Active, and
 * each test then resets to an unlocked NORMAL world with the flag cleared. Results are read from
 * the world data, from AntarchyDifficulty.isActive, from the saved data, and from the packets and
 * chat messages recorded on each test player.
 */
package com.eltelio.boogaloo_core.neoforge.difficulty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AntarchyDifficultyTest {
    private static StandInServer server;
    /**
     * Holds isActive as it stood when the server finished starting, for the savedFlag test.
     */
    private static boolean activeWhenStarted;

    @BeforeAll
    static void start() {
        // DIF-1 through the start: the overworld's saved data says Active when it loads (as read from the world's save),
        // and the world is NORMAL.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, LevelEvent.Load.class, event -> {
            // server is still null only while TestServer.start runs, so this seeds just the first
            // overworld load and leaves alone the loads normalWorld posts.
            if (server == null && event.getLevel() instanceof ServerLevel level && level.dimension() == Level.OVERWORLD) {
                level.getDataStorage().computeIfAbsent(AntarchyDifficultyData.FACTORY, "boogaloo_core_antarchy_difficulty").active(true);
            }
        });
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, ServerStartedEvent.class,
                event -> activeWhenStarted = AntarchyDifficulty.isActive());
        server = TestServer.start(Set.of());
    }

    /** Every test starts on an unlocked NORMAL world with Antarchy off. */
    @BeforeEach
    void normalWorld() {
        server.getWorldData().setDifficultyLocked(false);
        server.getWorldData().setDifficulty(Difficulty.NORMAL);
        // Clears the saved flag, then posts a load so the in-memory state is read again from it.
        saved().active(false);
        NeoForge.EVENT_BUS.post(new LevelEvent.Load(server.overworld()));
        // One test sets isReady to false, so it is restored before every test.
        server.isReady = true;
    }

    private static AntarchyDifficultyData saved() {
        return server.overworld().getDataStorage().computeIfAbsent(AntarchyDifficultyData.FACTORY, "boogaloo_core_antarchy_difficulty");
    }

    private static Object lastPacket(ServerPlayer player) {
        return player.sentPackets.getLast();
    }

    /** The translation key of a message; failures come wrapped in an empty red component. */
    private static String key(Component message) {
        Component inner = message.getContents() instanceof TranslatableContents ? message : message.getSiblings().getFirst();
        return ((TranslatableContents) inner.getContents()).getKey();
    }

    private static void send(ServerPlayer player, AntarchySelectPayload payload) {
        @SuppressWarnings("unchecked")
        NetworkRegistry.Registration<AntarchySelectPayload> registration = (NetworkRegistry.Registration<AntarchySelectPayload>)
                NetworkRegistry.PAYLOADS.get(AntarchySelectPayload.TYPE.id());
        // The context returns the given player as sender and runs work inline, so effects are
        // visible as soon as handle returns.
        registration.handler().handle(payload, new IPayloadContext() {
            @Override
            public Player player() {
                return player;
            }

            @Override
            public java.util.concurrent.CompletableFuture<Void> enqueueWork(Runnable task) {
                task.run();
                return java.util.concurrent.CompletableFuture.completedFuture(null);
            }
        });
    }

    // DIF-1
    @Test
    void savedFlag() {
        // The flag was read at the load; the world is NORMAL, so it was cleared when the server started, before Dev joined.
        assertTrue(activeWhenStarted);
        // The first sync packet sent to the player carries false, so the flag was cleared before
        // the player was told anything.
        assertEquals(new AntarchySyncPayload(false), server.player.sentPackets.stream()
                .filter(AntarchySyncPayload.class::isInstance).findFirst().orElseThrow());
    }

    // DIF-2
    @Test
    void inGameChoice() {
        ServerPlayer stranger = TestServer.join("Stranger");
        // A player other than server.player changes nothing: the world stays NORMAL and Antarchy
        // stays off.
        send(stranger, new AntarchySelectPayload(1, true));
        assertEquals(Difficulty.NORMAL, server.getWorldData().getDifficulty());
        assertFalse(AntarchyDifficulty.isActive());

        send(server.player, new AntarchySelectPayload(1, true));
        // The Antarchy flag wins over the sent id: id 1 is EASY, yet the world becomes HARD.
        assertEquals(Difficulty.HARD, server.getWorldData().getDifficulty());
        assertTrue(AntarchyDifficulty.isActive());
        assertTrue(saved().active());
        // The sender gets a sync packet carrying the new flag.
        assertEquals(new AntarchySyncPayload(true), lastPacket(server.player));
    }

    @Test
    void inGameChoiceOfVanillaDifficultyAndLockedWorld() {
        // antarchy false: the vanilla id is applied and the sender is told the (unchanged) flag.
        send(server.player, new AntarchySelectPayload(1, false));
        assertEquals(Difficulty.EASY, server.getWorldData().getDifficulty());
        assertEquals(new AntarchySyncPayload(false), lastPacket(server.player));

        // A locked difficulty is not changed by the in-game choice; the client is corrected.
        server.getWorldData().setDifficultyLocked(true);
        // select returns false and changes nothing while the difficulty is locked.
        assertFalse(AntarchyDifficulty.select(server, false));
        send(server.player, new AntarchySelectPayload(3, true));
        assertEquals(Difficulty.EASY, server.getWorldData().getDifficulty());
        assertFalse(AntarchyDifficulty.isActive());
        // Id 3 with the flag is refused on the locked world, and the sync packet tells the client
        // the flag is still off.
        assertEquals(new AntarchySyncPayload(false), lastPacket(server.player));
    }

    // DIF-3
    @Test
    void vanillaChangeClearsIt() {
        AntarchyDifficulty.select(server, true);
        assertTrue(AntarchyDifficulty.isActive());
        // A vanilla difficulty change on a ready, unlocked server turns Antarchy off and clears
        // the saved flag too.
        AntarchyDifficulty.onVanillaDifficultySet(server, true);
        assertFalse(AntarchyDifficulty.isActive());
        assertFalse(saved().active());
    }

    @Test
    void vanillaChangeKeepsItWhileLoadingOrLocked() {
        AntarchyDifficulty.select(server, true);
        server.isReady = false;
        // While the server is not ready, the vanilla change leaves Antarchy on.
        AntarchyDifficulty.onVanillaDifficultySet(server, true);
        assertTrue(AntarchyDifficulty.isActive());
        server.isReady = true;
        server.getWorldData().setDifficultyLocked(true);
        // On a locked world the flag stays on, both in memory and in the saved data.
        AntarchyDifficulty.onVanillaDifficultySet(server, false);
        assertTrue(AntarchyDifficulty.isActive());
        assertTrue(saved().active());
    }

    // CMD-9
    @Test
    void antarchyByCommand() throws CommandSyntaxException {
        ServerPlayer other = TestServer.join("Watcher");
        int before = server.player.receivedMessages.size();
        // A successful run returns 1 and sets the world to HARD with Antarchy on.
        assertEquals(1, server.getCommands().getDispatcher().execute("difficulty antarchy", server.player.createCommandSourceStack()));
        assertEquals(Difficulty.HARD, server.getWorldData().getDifficulty());
        assertTrue(AntarchyDifficulty.isActive());
        // Every online player, not only the one who ran it, gets the sync packet.
        assertEquals(new AntarchySyncPayload(true), lastPacket(other));
        assertEquals(new AntarchySyncPayload(true), lastPacket(server.player));
        List<Component> messages = server.player.receivedMessages;
        // before was taken ahead of the run, so messages.get(before) is the command's own reply.
        assertEquals("commands.difficulty.success", key(messages.get(before)));

        before = messages.size();
        // A second run while Antarchy is already on returns 0 and replies with the failure key.
        assertEquals(0, server.getCommands().getDispatcher().execute("difficulty antarchy", server.player.createCommandSourceStack()));
        assertEquals("commands.difficulty.failure", key(messages.get(before)));
    }

    @Test
    void antarchyCommandAppliesToLockedWorldButNeedsPermission() {
        server.getWorldData().setDifficultyLocked(true);
        // Run through TestServer.run, the command goes ahead on a locked world, unlike the in-game
        // choice.
        TestServer.run("difficulty antarchy");
        assertEquals(Difficulty.HARD, server.getWorldData().getDifficulty());
        assertTrue(AntarchyDifficulty.isActive());

        // Calls the per-test reset directly to unlock the world and clear the flag before the
        // permission check.
        normalWorld();
        ServerPlayer guest = TestServer.join("NoOp");
        // performPrefixedCommand reports a failure to the source instead of throwing, so the test
        // only checks that nothing changed.
        server.getCommands().performPrefixedCommand(guest.createCommandSourceStack(), "difficulty antarchy");
        assertFalse(AntarchyDifficulty.isActive());
        assertEquals(Difficulty.NORMAL, server.getWorldData().getDifficulty());
    }
}
