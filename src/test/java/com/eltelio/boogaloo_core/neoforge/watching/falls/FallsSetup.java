package com.eltelio.boogaloo_core.neoforge.watching.falls;

import com.eltelio.boogaloo_core.neoforge.watching.WatchingEntities;

import java.util.List;

import net.geforcemods.securitycraft.api.IPasscodeProtected;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.fml.loading.StandInServer;

/** What the falls tests share: the started mod, its Solemn Falls and their layout, keypads, and the boss to fight. */
abstract class FallsSetup {
    static StandInServer server;
    static ServerLevel falls;
    static SolemnFallsLayout layout;

    /** Keeps the started mod and finds its Falls and their layout. */
    static void startFalls(StandInServer started) {
        server = started;
        falls = SolemnFalls.level(server);
        layout = SolemnFallsLayout.get(server);
    }

    /** Sends everyone in the Falls back to the overworld. */
    static void leaveFalls() {
        // Teleporting to another level takes the player out of falls.players(), so the loop walks
        // a copy of the list rather than the list it changes.
        for (ServerPlayer player : List.copyOf(falls.players())) {
            player.teleportTo(server.overworld(), 0, 64, 0, 0, 0);
        }
    }

    /** Ticks until the falls' pass that runs every so many ticks has run. */
    static void tickToPass(int every) {
        // Always ticks at least once, so a time already on a pass moves on to the next one. With
        // every 10 and game time 20, it stops at 30.
        do {
            server.tick(1);
        } while (falls.getGameTime() % every != 0L);
    }

    /** A keypad block entity that keeps what it is told. */
    static final class Keypad extends BlockEntity implements IPasscodeProtected {
        byte[] passcode;
        Player activatedBy;
        String wrongCode;

        Keypad(BlockPos pos) {
            // The type and state only satisfy the BlockEntity constructor. Tests read the keypad
            // through the fields the overrides below set.
            super(BlockEntityType.CHEST, pos, Blocks.STONE.defaultBlockState());
        }

        @Override
        public void activate(Player player) {
            activatedBy = player;
        }

        @Override
        public byte[] getPasscode() {
            return passcode;
        }

        @Override
        public void setPasscode(byte[] passcode) {
            this.passcode = passcode;
        }

        @Override
        public void onIncorrectPasscodeEntered(Player player, String incorrectCode) {
            wrongCode = incorrectCode;
        }
    }

    /** A boss on a stone platform at x, 65, z (y 64 solid), scaled for one player. */
    static HerobrineBoss boss(ServerLevel level, int x, int z) {
        // Covers a 41 by 41 square from x-20 to x+20 and z-20 to z+20. immutable() is needed
        // because betweenClosed hands out one reused mutable position.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(x - 20, 64, z - 20), new BlockPos(x + 20, 64, z + 20))) {
            level.setBlock(pos.immutable(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        }
        HerobrineBoss boss = WatchingEntities.HEROBRINE.get().create(level);
        boss.moveTo(x + 0.5, 65, z + 0.5);
        // A group size of 1, so health and damage are unscaled.
        boss.applyConfig(1);
        level.addFreshEntity(boss);
        return boss;
    }

    /** Puts the player five blocks north of the boss, looking at him (or away). */
    static void face(ServerPlayer player, HerobrineBoss boss, boolean looking) {
        // Yaw 0 faces +Z, which points at the boss from five blocks north; yaw 180 turns the
        // player's back to him.
        player.teleportTo((ServerLevel) boss.level(), boss.getX(), 65, boss.getZ() - 5, looking ? 0 : 180, 0);
    }

    /**
     * Returns whether the boss accepted the hit, as hurt reports it.
     */
    static boolean hit(HerobrineBoss boss, ServerPlayer player, float amount) {
        return boss.hurt(boss.level().damageSources().playerAttack(player), amount);
    }

    /** Moves game time on a second, so the per-second budget is fresh, without ticking anyone. */
    static void nextSecond(ServerLevel level) {
        // Twenty ticks is one second of game time. Only the clock moves, so no entity acts in
        // between.
        level.setGameTime(level.getGameTime() + 20);
    }
}
