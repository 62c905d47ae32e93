/*
 * Checks timed, reversible block edits and gravity flips on a running test server. Edits are
 * tagged ARENA or MORPH and undone after a tick count, or undone early per source with restoreAll.
 * Flips turn a player's gravity UP until their time runs out or they are cleared. The tests share
 * the static overworld, so each block goes at its own x along y = 70, z = 5 to keep edits from
 * different tests apart.
 */
package com.eltelio.boogaloo_core.neoforge.watching.falls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.anthology.gravity.GravityApi;
import com.eltelio.anthology.gravity.GravityDirection;
import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.boogaloo_core.neoforge.compat.MorphCompatConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TemporaryWorldEditsTest {
    private static final BlockState STONE = Blocks.STONE.defaultBlockState();
    private static final BlockState AIR = Blocks.AIR.defaultBlockState();
    private static StandInServer server;
    private static ServerLevel overworld;

    @BeforeAll
    static void start() {
        server = TestServer.start();
        overworld = server.overworld();
    }

    private static BlockPos block(int x, Block block) {
        // Every caller passes a different x, so no two tests touch the same block.
        BlockPos pos = new BlockPos(x, 70, 5);
        overworld.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
        return pos;
    }

    // FAL-20
    @Test
    void reversibleWorldEdits() {
        BlockPos pos = block(1, Blocks.STONE);
        // true means the edit was accepted and applied straight away.
        assertTrue(TemporaryWorldEdits.set(overworld, pos, AIR, 100, TemporaryWorldEdits.Source.ARENA));
        assertTrue(overworld.getBlockState(pos).isAir());

        // After 99 ticks the block is still air; the 100th restores the stone and drops the
        // record.
        server.tick(99);
        assertTrue(overworld.getBlockState(pos).isAir());
        server.tick(1);
        assertEquals(STONE, overworld.getBlockState(pos));
        assertFalse(TemporaryWorldEdits.changed(overworld, pos));
    }

    @Test
    void repeatEditsKeepTheFirstOriginal_blockEntitiesAndDisabledOrUnbreakableMorphEditsRefused() {
        BlockPos pos = block(2, Blocks.STONE);
        TemporaryWorldEdits.set(overworld, pos, AIR, 50, TemporaryWorldEdits.Source.ARENA);
        // A second edit on a spot that is already edited keeps the stone recorded by the first as
        // the original.
        TemporaryWorldEdits.set(overworld, pos, Blocks.GOLD_BLOCK.defaultBlockState(), 50, TemporaryWorldEdits.Source.MORPH);
        TemporaryWorldEdits.restoreAll(overworld, TemporaryWorldEdits.Source.ARENA);
        // The MORPH edit did not take the arena block over: restoring ARENA puts the stone back.
        assertEquals(STONE, overworld.getBlockState(pos));

        // A chest, which carries a block entity, is refused for ARENA, and a nether portal is
        // refused for MORPH.
        assertFalse(TemporaryWorldEdits.set(overworld, block(3, Blocks.CHEST), AIR, 50, TemporaryWorldEdits.Source.ARENA));
        assertFalse(TemporaryWorldEdits.set(overworld, block(4, Blocks.NETHER_PORTAL), AIR, 50, TemporaryWorldEdits.Source.MORPH));
        // With WORLD_EDITS off any MORPH edit is refused; the finally turns it back on for other
        // tests.
        MorphCompatConfig.WORLD_EDITS.set(false);
        try {
            assertFalse(TemporaryWorldEdits.set(overworld, block(5, Blocks.STONE), AIR, 50, TemporaryWorldEdits.Source.MORPH));
        } finally {
            MorphCompatConfig.WORLD_EDITS.set(true);
        }
    }

    @Test
    void carefulRestoreLeavesLaterChanges_restoreAllOfOneSourceLeavesTheOther() {
        BlockPos changedLater = block(6, Blocks.STONE);
        BlockPos morph = block(7, Blocks.STONE);
        TemporaryWorldEdits.set(overworld, changedLater, AIR, 20, TemporaryWorldEdits.Source.MORPH);
        TemporaryWorldEdits.set(overworld, morph, AIR, 20, TemporaryWorldEdits.Source.MORPH);
        // A plain setBlock after the edit leaves changedLater different from what the edit put
        // there.
        overworld.setBlock(changedLater, Blocks.GOLD_BLOCK.defaultBlockState(), Block.UPDATE_ALL);

        // Restoring ARENA touches no MORPH edit: morph stays air and MORPH still has edits
        // pending.
        TemporaryWorldEdits.restoreAll(overworld, TemporaryWorldEdits.Source.ARENA);
        assertTrue(overworld.getBlockState(morph).isAir());
        assertTrue(TemporaryWorldEdits.pending(overworld, TemporaryWorldEdits.Source.MORPH));

        // At 20 ticks both MORPH edits expire: morph goes back to stone, changedLater keeps its
        // later gold, and nothing is left pending.
        server.tick(20);
        assertEquals(Blocks.GOLD_BLOCK, overworld.getBlockState(changedLater).getBlock());
        assertEquals(STONE, overworld.getBlockState(morph));
        assertFalse(TemporaryWorldEdits.pending(overworld, TemporaryWorldEdits.Source.MORPH));
    }

    @Test
    void arenaDamageRefusesTheShell() {
        // (0, 10, 40) and height 151 are refused as shell and the wall keeps its stone, while (40,
        // 10, 40) is accepted and then undone by restoreAll.
        ServerLevel falls = SolemnFalls.level(server);
        BlockPos wall = new BlockPos(0, 10, 40);
        falls.setBlock(wall, STONE, Block.UPDATE_ALL);
        assertFalse(ArenaDamage.set(falls, wall, AIR, 100));
        assertFalse(ArenaDamage.set(falls, new BlockPos(40, 151, 40), STONE, 100));
        assertEquals(STONE, falls.getBlockState(wall));
        assertTrue(ArenaDamage.set(falls, new BlockPos(40, 10, 40), STONE, 100));
        assertTrue(ArenaDamage.pending(falls));
        ArenaDamage.restoreAll(falls);
        assertFalse(ArenaDamage.pending(falls));
    }

    // FAL-21
    @Test
    void gravityFlips() {
        ServerPlayer flipped = TestServer.join("Flipped");
        // A 60-tick flip keeps gravity UP through tick 59 and turns it DOWN at tick 60.
        FallsGravity.flip(flipped, 60);
        assertEquals(GravityDirection.UP, GravityApi.getGravityDirection(flipped));

        server.tick(59);
        assertEquals(GravityDirection.UP, GravityApi.getGravityDirection(flipped));
        server.tick(1);
        assertEquals(GravityDirection.DOWN, GravityApi.getGravityDirection(flipped));
    }

    @Test
    void refreshNeverShortens_clearAllTakesOnlyArenaFlips_disabledMorphFlipsDoNothing() {
        ServerPlayer arena = TestServer.join("ArenaFlip");
        ServerPlayer morph = TestServer.join("MorphFlip");
        FallsGravity.flip(arena, 100);
        // A 10-tick flip on a player already flipped for 100 does not shorten it: arena is still
        // UP after 20 ticks.
        FallsGravity.flip(arena, 10);
        TemporaryWorldEdits.flipGravity(morph, 100, TemporaryWorldEdits.Source.MORPH);
        server.tick(20);
        assertEquals(GravityDirection.UP, GravityApi.getGravityDirection(arena));

        // clearAll drops only ARENA flips; the MORPH flip stays until clear is called for that
        // player.
        FallsGravity.clearAll(server);
        assertEquals(GravityDirection.DOWN, GravityApi.getGravityDirection(arena));
        assertEquals(GravityDirection.UP, GravityApi.getGravityDirection(morph));
        FallsGravity.clear(morph);
        assertEquals(GravityDirection.DOWN, GravityApi.getGravityDirection(morph));

        // With GRAVITY_FLIPS off a MORPH flip leaves gravity DOWN; the finally turns it back on.
        MorphCompatConfig.GRAVITY_FLIPS.set(false);
        try {
            TemporaryWorldEdits.flipGravity(morph, 100, TemporaryWorldEdits.Source.MORPH);
            assertEquals(GravityDirection.DOWN, GravityApi.getGravityDirection(morph));
        } finally {
            MorphCompatConfig.GRAVITY_FLIPS.set(true);
        }
    }
}
