/*
 * Checks TornadoBaseProtection.isNearBase, which treats a block as part of a base when a block
 * entity lies within 12 blocks of it on each axis.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import com.eltelio.boogaloo_core.TestServer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TornadoBaseProtectionTest {
    private static ServerLevel level;

    @BeforeAll
    static void start() {
        level = TestServer.start(Set.of("weather2")).overworld();
    }

    /**
     * Puts a chest block entity at pos, the kind of object isNearBase searches for.
     */
    private static void chestAt(BlockPos pos) {
        level.setBlockEntity(new ChestBlockEntity(pos, Blocks.CHEST.defaultBlockState()));
    }

    // MIX-10
    @Test
    void blockTwelveFromABlockEntityIsNotGrabbed() {
        chestAt(new BlockPos(1000, 64, 1000));
        assertTrue(TornadoBaseProtection.isNearBase(level, new BlockPos(1012, 64, 1000)));
    }

    // The cube reaches 12 on every axis (also into the next chunk), not 13, and no block entity means no base.
    @Test
    void cubeEdgesAndEmptyArea() {
        chestAt(new BlockPos(2000, 64, 2000));
        // All three axes sit at 12 at once (+12, +12, -12), and z 1988 falls in the chunk before
        // the one holding z 2000.
        assertTrue(TornadoBaseProtection.isNearBase(level, new BlockPos(2012, 76, 1988)));
        assertFalse(TornadoBaseProtection.isNearBase(level, new BlockPos(2013, 64, 2000)));
        assertFalse(TornadoBaseProtection.isNearBase(level, new BlockPos(2000, 77, 2000)));
        // A thousand blocks off in x and z, where no block entity was placed.
        assertFalse(TornadoBaseProtection.isNearBase(level, new BlockPos(3000, 64, 3000)));
    }
}
