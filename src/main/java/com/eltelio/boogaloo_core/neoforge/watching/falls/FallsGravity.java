package com.eltelio.boogaloo_core.neoforge.watching.falls;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Arena gravity reversals, backed by {@link TemporaryWorldEdits}.
 */
public final class FallsGravity {
    private FallsGravity() {}

    /** Flip this player's gravity for the given ticks. */
    public static void flip(ServerPlayer player, int ticks) {
        // Tagged ARENA so clearAll can drop these flips without touching flips from other sources.
        TemporaryWorldEdits.flipGravity(player, ticks, TemporaryWorldEdits.Source.ARENA);
    }

    public static void clear(ServerPlayer player) {
        // Clears this player's flip regardless of its source.
        TemporaryWorldEdits.clearGravity(player);
    }

    /** Drop every active arena gravity flip. */
    public static void clearAll(MinecraftServer server) {
        TemporaryWorldEdits.clearGravity(server, TemporaryWorldEdits.Source.ARENA);
    }
}
