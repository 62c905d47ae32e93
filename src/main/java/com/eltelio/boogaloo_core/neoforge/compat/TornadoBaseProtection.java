package com.eltelio.boogaloo_core.neoforge.compat;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Treats a position as part of a base when any block entity in a loaded chunk
 * lies within {@link #RADIUS} blocks of it on every axis.
 */
public final class TornadoBaseProtection {

    private static final int RADIUS = 12;

    private TornadoBaseProtection() {
    }

    public static boolean isNearBase(Level level, BlockPos pos) {
        // Converts the box edges to chunk coordinates; a radius of 12 spans at most three chunks
        // per axis, so at most nine chunks are scanned.
        int minCx = SectionPos.blockToSectionCoord(pos.getX() - RADIUS);
        int maxCx = SectionPos.blockToSectionCoord(pos.getX() + RADIUS);
        int minCz = SectionPos.blockToSectionCoord(pos.getZ() - RADIUS);
        int maxCz = SectionPos.blockToSectionCoord(pos.getZ() + RADIUS);
        for (int cx = minCx; cx <= maxCx; cx++) {
            for (int cz = minCz; cz <= maxCz; cz++) {
                // Unloaded chunks are skipped and never loaded, so block entities in them do not
                // count.
                if (!level.hasChunk(cx, cz)) continue;
                LevelChunk chunk = level.getChunk(cx, cz);
                for (BlockPos bePos : chunk.getBlockEntities().keySet()) {
                    // A cube test on every axis, not a distance test, so a corner up to about 20.8
                    // blocks away still counts.
                    if (Math.abs(bePos.getX() - pos.getX()) <= RADIUS
                            && Math.abs(bePos.getY() - pos.getY()) <= RADIUS
                            && Math.abs(bePos.getZ() - pos.getZ()) <= RADIUS) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
