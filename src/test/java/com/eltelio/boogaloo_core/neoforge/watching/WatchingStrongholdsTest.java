/*
 * Checks that WatchingStrongholds' tick notices a player inside the ati_structures
 * herobrine_stronghold: it may start the haunting and bring a CREEPING apparition that targets
 * that player, while a player outside the stronghold's box gets nothing. start registers a stub
 * structure under that id, gives it one start whose only piece is a fixed box, and lays a stone
 * floor around it. Each test first resets WatchingData and clears apparitions. Each player a test
 * adds is switched to spectator when it is done, a mode that WatchingPresence does not haunt.
 */
package com.eltelio.boogaloo_core.neoforge.watching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WatchingStrongholdsTest {
    private static StandInServer server;
    /**
     * Counter for unique player names; each join takes the next number.
     */
    private static int players;

    /** The ati_structures stronghold as generated: a registered structure, one start with one piece. */
    private static final class Stronghold extends Structure {
        Stronghold() {
            // An empty biome set and no generation point: the structure only has to exist in the
            // registry, never generate.
            super(new StructureSettings(HolderSet.empty()));
        }

        @Override
        protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
            return Optional.empty();
        }

        @Override
        public StructureType<?> type() {
            return null;
        }
    }

    /**
     * A piece with no type and no work of its own; it only supplies the stronghold's bounding box,
     * x 5000 to 5040, y 50 to 80, z -20 to 20.
     */
    private static final class Hall extends StructurePiece {
        Hall(BoundingBox box) {
            super(null, 0, box);
        }

        @Override
        protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        }

        @Override
        public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pos) {
        }
    }

    @BeforeAll
    static void start() {
        server = TestServer.start();
        ServerLevel overworld = server.overworld();
        // Registers the stub in the overworld's structure registry under the id that
        // WatchingStrongholds looks for.
        Structure stronghold = Registry.register(overworld.registryAccess().registryOrThrow(Registries.STRUCTURE),
                ResourceLocation.fromNamespaceAndPath("ati_structures", "herobrine_stronghold"), new Stronghold());
        // Adds the start straight to the structure manager's starts list, so the stronghold is
        // present without world generation; chunk 312 covers x 4992 to 5007, where the box begins.
        overworld.structureManager().starts.add(new StructureStart(stronghold, new ChunkPos(312, 0), 0,
                new PiecesContainer(List.of(new Hall(new BoundingBox(5000, 50, -20, 5040, 80, 20))))));
        // Floor for every ring a sighting can take: up to 100 blocks out.
        for (int x = 4880; x <= 5140; x++) {
            for (int z = -110; z <= 110; z++) {
                // The floor spans 100 blocks or more on each side of every player position used
                // here (x 4990 to 5020, z 0), so whatever ring a sighting picks has ground under
                // it.
                overworld.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 3);
            }
        }
        // Sightings are off by default, so only the haunting start can bring an apparition; one
        // case in onlyPlayersInsideAreWatched turns this up to 1.0.
        WatchingConfig.STRONGHOLD_SIGHTING_CHANCE.set(0.0);
    }

    private static ServerPlayer player(int x) {
        // Joins a new player at block x, standing on the stone floor at y 64 with z 0.5.
        return TestServer.join("Keep" + (++players), server.overworld(), x + 0.5, 64, 0.5, 0);
    }

    private static void check() {
        ServerLevel overworld = server.overworld();
        // Moves game time forward to the next multiple of 40, for example 95 becomes (95 / 40 + 1)
        // * 40 = 120 and 120 becomes 160, then calls tick directly with a Post event whose time
        // supplier is always true.
        overworld.setGameTime((overworld.getGameTime() / 40L + 1L) * 40L);
        WatchingStrongholds.tick(new ServerTickEvent.Post(() -> true, server));
    }

    // WAT-22
    @Test
    void herobrineStrongholdStartsTheHaunting() {
        // A new WatchingData makes started() begin false, whatever earlier tests did.
        server.overworld().getDataStorage().set("boogaloo_core_watching", new WatchingData());
        WatchingDirector.clear(server.overworld());
        ServerPlayer player = player(5020);
        check();
        // A player inside the stronghold on the first check starts the haunting and gets a
        // CREEPING apparition aimed at that player.
        assertTrue(WatchingDirector.data(server).started());
        WatchingEntity creeping = WatchingDirector.active(server.overworld());
        assertNotNull(creeping);
        assertEquals(WatchingEntity.Mode.CREEPING, creeping.mode());
        assertEquals(player.getUUID(), creeping.target());
        player.setGameMode(GameType.SPECTATOR);
        WatchingDirector.clear(server.overworld());
    }

    @Test
    void onlyPlayersInsideAreWatched() {
        server.overworld().getDataStorage().set("boogaloo_core_watching", new WatchingData());
        WatchingDirector.clear(server.overworld());
        ServerPlayer outside = player(4990);
        check();
        // At x 4990 the player is ten blocks west of the box, so nothing starts.
        assertFalse(WatchingDirector.data(server).started());
        assertNull(WatchingDirector.active(server.overworld()));
        outside.setGameMode(GameType.SPECTATOR);

        // Inside, with the sighting chance sure, every check without one about brings one.
        WatchingConfig.STRONGHOLD_SIGHTING_CHANCE.set(1.0);
        // With STRONGHOLD_STARTS_HAUNTING off, the apparition can only come from the sighting
        // chance, so started() stays false while one appears.
        WatchingConfig.STRONGHOLD_STARTS_HAUNTING.set(false);
        try {
            ServerPlayer inside = player(5010);
            check();
            assertFalse(WatchingDirector.data(server).started());
            assertNotNull(WatchingDirector.active(server.overworld()));
            inside.setGameMode(GameType.SPECTATOR);
        } finally {
            WatchingConfig.STRONGHOLD_SIGHTING_CHANCE.set(0.0);
            WatchingConfig.STRONGHOLD_STARTS_HAUNTING.set(true);
            WatchingDirector.clear(server.overworld());
        }
    }
}
