/*
 * Tests the gauntlet glue. A snap event grants the "integrated_boogaloo:gauntlet/snapped"
 * advancement. A completed event sends one `SnapCreditsPayload(500)` per player, and only once.
 * The "boogaloo credits" command then sends `SnapCreditsPayload(0)` on each run. Before the tests
 * run, setup writes that advancement into a temporary data pack and reloads the server's
 * advancements from it.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.boogaloo_core.neoforge.infinitygauntlet.SnapCreditsPayload;
import com.eltelio.integrated_superheroes.api.GauntletCompletedEvent;
import com.eltelio.integrated_superheroes.api.GauntletSnapEvent;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class IntegratedSuperheroesGlueTest {
    private static StandInServer server;

    @BeforeAll
    static void start() throws IOException {
        server = TestServer.start(Set.of("integrated_superheroes"));
        // The snap advancement comes with Integrated Superheroes' data, which the stand-ins do not carry.
        Path pack = Files.createTempDirectory("snap_pack");
        Path file = pack.resolve("data/integrated_boogaloo/advancement/gauntlet/snapped.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"criteria\":{\"snap\":{\"trigger\":\"minecraft:impossible\"}}}");
        // The barrier returns an already-completed future, and both executors are `Runnable::run`,
        // so the reload runs on this thread and `join` returns once the advancement is loaded.
        server.getAdvancements().reload(new PreparableReloadListener.PreparationBarrier() {
            @Override
            public <T> CompletableFuture<T> wait(T backgroundResult) {
                return CompletableFuture.completedFuture(backgroundResult);
            }
        }, new MultiPackResourceManager(PackType.SERVER_DATA, List.of(new PathPackResources(new PackLocationInfo("snap",
                Component.literal("snap"), PackSource.BUILT_IN, Optional.empty()), pack))), null, null, Runnable::run, Runnable::run).join();
    }

    private static List<Object> credits(ServerPlayer player) {
        // Keeps only the `SnapCreditsPayload` objects among the packets sent to the player, in the
        // order they were sent.
        return player.sentPackets.stream().filter(packet -> packet instanceof SnapCreditsPayload).toList();
    }

    // INF-7
    @Test
    void snapAwardsTheAdvancement() {
        ServerPlayer player = TestServer.join("Thanos");
        AdvancementHolder snapped = server.getAdvancements().get(ResourceLocation.parse("integrated_boogaloo:gauntlet/snapped"));
        NeoForge.EVENT_BUS.post(new GauntletSnapEvent(player));
        // The snap event alone must complete the advancement's progress for this player.
        assertTrue(player.getAdvancements().getOrStartProgress(snapped).isDone());
    }

    // INF-8
    @Test
    void creditsOnce() {
        ServerPlayer player = TestServer.join("Stark");
        NeoForge.EVENT_BUS.post(new GauntletCompletedEvent(player));
        // The first completion sends exactly one payload carrying 500.
        assertEquals(List.of(new SnapCreditsPayload(500)), credits(player));
        NeoForge.EVENT_BUS.post(new GauntletCompletedEvent(player));
        // A second completion sends nothing more, so the player still has just one payload.
        assertEquals(1, credits(player).size());
        // The flag is the player's own: another player still gets the credits.
        ServerPlayer other = TestServer.join("Banner");
        NeoForge.EVENT_BUS.post(new GauntletCompletedEvent(other));
        assertEquals(List.of(new SnapCreditsPayload(500)), credits(other));
    }

    // CMD-10
    @Test
    void replaySnapCredits() throws CommandSyntaxException {
        ServerPlayer player = TestServer.join("Rogers");
        // The completion first marks the player as credited and sends the 500 payload; the command
        // runs come after it.
        NeoForge.EVENT_BUS.post(new GauntletCompletedEvent(player));
        for (int i = 0; i < 2; i++) {
            // Each run returns 1 and succeeds at permission level 0, the lowest level.
            assertEquals(1, server.getCommands().getDispatcher().execute("boogaloo credits",
                    player.createCommandSourceStack().withPermission(0)));
        }
        // In order: the 500 payload from completion, then one 0 payload for each of the two
        // command runs.
        assertEquals(List.of(new SnapCreditsPayload(500), new SnapCreditsPayload(0), new SnapCreditsPayload(0)), credits(player));
    }
}
