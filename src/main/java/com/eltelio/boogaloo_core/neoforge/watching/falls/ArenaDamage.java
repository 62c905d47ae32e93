package com.eltelio.boogaloo_core.neoforge.watching.falls;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Temporary arena block damage for the Falls boss fights, backed by
 * {@link TemporaryWorldEdits}.
 */
public final class ArenaDamage {
    private ArenaDamage() {}

    /**
     * Break or overwrite an arena block for a temporary window
     * (TemporaryWorldEdits, which owns all reversible edits).
     *
     * <p>Refuses blocks of the containment shell.</p>
     */
    public static boolean set(ServerLevel level, BlockPos pos, BlockState state, int ticks) {
        // Shell blocks are never handed to TemporaryWorldEdits, so the arena boundary cannot be
        // broken even for a window; false tells the caller nothing was changed.
        if (shell(level, pos)) {
            return false;
        }
        return TemporaryWorldEdits.set(level, pos, state, ticks, TemporaryWorldEdits.Source.ARENA);
    }

    /** True if this coordinate is part of the containment shell. */
    private static boolean shell(ServerLevel level, BlockPos pos) {
        // Outside the Falls dimension nothing counts as shell, so edits elsewhere pass straight
        // through.
        if (!level.dimension().equals(SolemnFalls.DIMENSION)) return false;
        SolemnFallsLayout layout = SolemnFallsLayout.get(level.getServer());
        // The last entry of floors() is taken as the top floor; an empty floor list would throw
        // here.
        SolemnFallsLayout.Floor top = layout.floors().get(layout.floors().size() - 1);
        // At or above the top floor's ceiling, or on the bounding walls.
        return pos.getY() >= top.topY()
                || pos.getX() <= layout.minX() || pos.getX() >= layout.maxX()
                || pos.getZ() <= layout.minZ() || pos.getZ() >= layout.maxZ();
    }

    /**
     * Asks TemporaryWorldEdits for any reversible edit at this position, not only arena ones.
     */
    public static boolean changed(ServerLevel level, BlockPos pos) {
        return TemporaryWorldEdits.changed(level, pos);
    }

    /**
     * Restores only edits tagged ARENA, leaving edits from other sources in place.
     */
    public static void restoreAll(ServerLevel level) {
        TemporaryWorldEdits.restoreAll(level, TemporaryWorldEdits.Source.ARENA);
    }

    public static boolean pending(ServerLevel level) {
        return TemporaryWorldEdits.pending(level, TemporaryWorldEdits.Source.ARENA);
    }
}
