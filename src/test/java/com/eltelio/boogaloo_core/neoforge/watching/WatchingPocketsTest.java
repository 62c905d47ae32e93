/*
 * Tests WatchingPockets actions in dimdoors pocket levels: a trespass in a personal pocket and a
 * shrine in a dungeon pocket. start() starts the server-wide watching data and fixes the action
 * chances for the class. Each test puts a fresh player in a fresh pocket, calls tickPlayer to
 * schedule an action, then later() moves the overworld clock on and runs WatchingPockets.tick,
 * which carries out actions that are due. Results are found by counting blocks around the player.
 */
package com.eltelio.boogaloo_core.neoforge.watching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WatchingPocketsTest {
    private static StandInServer server;
    /**
     * Counter behind the unique names Pocket1, Pocket2 and so on, since every test joins a new
     * player on the shared server.
     */
    private static int players;

    @BeforeAll
    static void start() {
        server = TestServer.start();
        WatchingDirector.data(server).start();
        // Ghost dimensional doors are off, while trespass and dungeon shrine always fire.
        WatchingConfig.GHOST_DIMENSIONAL_DOORS.chance().set(0.0);
        WatchingConfig.TRESPASS.chance().set(1.0);
        WatchingConfig.DUNGEON_SHRINE.chance().set(1.0);
    }

    /** A pocket level with a stone floor at y 63, its clock on the overworld's, and a fresh player in it facing south. */
    private static ServerPlayer inPocket(String path) {
        ServerLevel level = new ServerLevel(server, ResourceKey.create(Registries.DIMENSION,
                ResourceLocation.fromNamespaceAndPath("dimdoors", path)), null);
        // The pocket starts on the overworld's time, since later() moves only the overworld clock.
        level.setGameTime(server.overworld().getGameTime());
        for (int x = -20; x <= 20; x++) {
            for (int z = -20; z <= 20; z++) {
                level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 3);
            }
        }
        // Yaw 0 faces south; the player stands on the floor at y 64.
        return TestServer.join("Pocket" + (++players), level, 0.5, 64, 0.5, 0);
    }

    /** Moves the overworld clock on and runs the pending-action tick. */
    private static void later(int ticks) {
        server.overworld().setGameTime(server.overworld().getGameTime() + ticks);
        WatchingPockets.tick(new ServerTickEvent.Post(() -> true, server));
    }

    private static int count(ServerLevel level, Block block) {
        int found = 0;
        // Counts within a 25 by 11 by 25 box around the player, x and z from -12 to 12 and y from
        // 60 to 70.
        for (BlockPos pos : BlockPos.betweenClosed(-12, 60, -12, 12, 70, 12)) {
            if (level.getBlockState(pos).is(block)) {
                found++;
            }
        }
        return found;
    }

    // WAT-16
    @Test
    void trespassInThePersonalPocket() {
        ServerPlayer player = inPocket("personal_pockets");
        ServerLevel level = player.serverLevel();
        level.setBlock(new BlockPos(5, 64, -5), Blocks.TORCH.defaultBlockState(), 3);
        level.setBlock(new BlockPos(-5, 65, -5), Blocks.LANTERN.defaultBlockState(), 3);
        // Schedules the trespass; nothing is placed yet.
        WatchingPockets.tickPlayer(level, player, 1.0, true);
        // After 39 ticks there is still no sign; the 40th tick makes the action due.
        later(39);
        assertEquals(0, count(level, Blocks.OAK_SIGN));
        later(1);
        assertEquals(1, count(level, Blocks.OAK_SIGN));
        assertTrue(level.getBlockState(new BlockPos(5, 64, -5)).is(Blocks.REDSTONE_TORCH));
        assertTrue(level.getBlockState(new BlockPos(-5, 65, -5)).is(Blocks.SOUL_LANTERN));

        // Staying in the same room schedules nothing more.
        WatchingPockets.tickPlayer(level, player, 1.0, true);
        later(40);
        assertEquals(1, count(level, Blocks.OAK_SIGN));
    }

    @Test
    void trespassDroppedWhenThePlayerLeaves() {
        ServerPlayer player = inPocket("personal_pockets");
        ServerLevel level = player.serverLevel();
        WatchingPockets.tickPlayer(level, player, 1.0, true);
        // The player leaves before the 40 ticks pass, so the pending trespass is dropped.
        player.teleportTo(server.overworld(), 0.5, 64, 0.5, 0, 0);
        later(40);
        assertEquals(0, count(level, Blocks.OAK_SIGN));
    }

    @Test
    void shrineInADungeonPocket() {
        ServerPlayer player = inPocket("dungeon_pockets");
        ServerLevel level = player.serverLevel();
        WatchingPockets.tickPlayer(level, player, 1.0, true);
        later(40);
        assertEquals(1, count(level, Blocks.MOSSY_COBBLESTONE));
        // The shrine puts one mossy cobblestone, eight gold blocks and one fire in the box, tracks
        // the fire, and brings an active entity.
        assertEquals(8, count(level, Blocks.GOLD_BLOCK));
        assertEquals(1, count(level, Blocks.FIRE));
        assertTrue(WatchingDirector.data(level).tracked().containsValue(TrackedKind.FIRE));
        assertNotNull(WatchingDirector.active(level));
    }
}
