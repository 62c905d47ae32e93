/*
 * Tests the client side of the Antarchy difficulty choice. A choice on the world-creation screen
 * is armed only when that screen ends on HARD, and it is used up by the next overworld that loads,
 * which freshOverworldActive shows by building a new overworld and posting its load event. The
 * in-game choice sends an AntarchySelectPayload and sets the client's in-game flag, and a received
 * AntarchySyncPayload sets that flag too.
 */
package com.eltelio.boogaloo_core.neoforge.difficulty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;

import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AntarchyClientTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of());
    }

    /** A newly created overworld, loaded: the saved flag it ends up with. */
    private static boolean freshOverworldActive() {
        // A new overworld has no saved Antarchy data yet, so whatever the load leaves comes from
        // the armed creation choice.
        ServerLevel fresh = new ServerLevel(server, Level.OVERWORLD, null);
        NeoForge.EVENT_BUS.post(new LevelEvent.Load(fresh));
        // Reads the data stored under this key, creating a default entry if the load stored none.
        boolean saved = fresh.getDataStorage().computeIfAbsent(AntarchyDifficultyData.FACTORY, "boogaloo_core_antarchy_difficulty").active();
        // After a load, the static flag must agree with the saved one.
        assertEquals(saved, AntarchyDifficulty.isActive());
        return saved;
    }

    // DIF-4
    @Test
    void chosenAtWorldCreation() {
        AntarchyClient.resetCreate();
        AntarchyClient.selectCreate(true);
        AntarchyClient.armNewWorld(Difficulty.HARD);
        assertTrue(freshOverworldActive());
        // The choice is taken by one new world only.
        assertFalse(freshOverworldActive());
    }

    @Test
    void worldCreationWithoutTheChoice() {
        // Selected, but the create screen ended on NORMAL: not armed.
        AntarchyClient.resetCreate();
        AntarchyClient.selectCreate(true);
        AntarchyClient.armNewWorld(Difficulty.NORMAL);
        assertFalse(freshOverworldActive());
        // Armed, then a new create screen opens: the reset disarms it and clears the choice.
        AntarchyClient.selectCreate(true);
        AntarchyClient.armNewWorld(Difficulty.HARD);
        AntarchyClient.resetCreate();
        assertFalse(AntarchyClient.selected(AntarchyClient.Mode.CREATE));
        assertFalse(freshOverworldActive());
    }

    // DIF-5
    @Test
    void fifthButtonValue() {
        AntarchyClient.selectInGame(Difficulty.HARD, true);
        // 3 is HARD's vanilla difficulty id; the payload carries that id and the Antarchy flag.
        assertEquals(new AntarchySelectPayload(3, true), PacketDistributor.SENT_TO_SERVER.getLast());
        assertTrue(AntarchyClient.selected(AntarchyClient.Mode.INGAME));
        // The in-game value does not leak into the create screen's choice.
        AntarchyClient.resetCreate();
        assertFalse(AntarchyClient.selected(AntarchyClient.Mode.CREATE));
        AntarchyClient.selectInGame(Difficulty.EASY, false);
        // EASY is id 1; with the flag false the in-game selection is cleared.
        assertEquals(new AntarchySelectPayload(1, false), PacketDistributor.SENT_TO_SERVER.getLast());
        assertFalse(AntarchyClient.selected(AntarchyClient.Mode.INGAME));
    }

    // DIF-6
    @Test
    void clientKeepsTheFlag() {
        @SuppressWarnings("unchecked")
        NetworkRegistry.Registration<AntarchySyncPayload> sync = (NetworkRegistry.Registration<AntarchySyncPayload>)
                NetworkRegistry.PAYLOADS.get(AntarchySyncPayload.TYPE.id());
        IPayloadContext client = new IPayloadContext() {
            @Override
            public Player player() {
                // The client handler runs here without a player, so null is enough.
                return null;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                // Runs the work at once instead of queueing it, so the flag can be checked as soon
                // as handle returns.
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        };
        sync.handler().handle(new AntarchySyncPayload(true), client);
        assertTrue(AntarchyClient.selected(AntarchyClient.Mode.INGAME));
        sync.handler().handle(new AntarchySyncPayload(false), client);
        assertFalse(AntarchyClient.selected(AntarchyClient.Mode.INGAME));
    }
}
