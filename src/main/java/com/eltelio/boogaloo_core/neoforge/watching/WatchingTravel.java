/*
 * Moves players with fall and motion reset plus a teleport sound; sendHome first resolves the
 * player's respawn point, falling back to the overworld spawn.
 */
package com.eltelio.boogaloo_core.neoforge.watching;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public final class WatchingTravel {

    private WatchingTravel() {
    }

    public static void sendHome(ServerPlayer player) {
        ServerLevel level = player.server.getLevel(player.getRespawnDimension());
        var bed = player.getRespawnPosition();
        // When the respawn dimension isn't loaded or no respawn point is set, the shared overworld
        // spawn is used, raised to the top motion-blocking, non-leaf surface so the player is not
        // placed inside terrain.
        if (level == null || bed == null) {
            level = player.server.overworld();
            var spawn = level.getSharedSpawnPos();
            bed = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawn);
        } else {
            // One block above the stored respawn position, so a bed at y 64 sends the player to y
            // 65.
            bed = bed.above();
        }
        // atBottomCenterOf puts the feet on the block's floor at x+0.5, z+0.5.
        moveTo(player, level, Vec3.atBottomCenterOf(bed));
    }

    public static void moveTo(ServerPlayer player, ServerLevel level, Vec3 position) {
        // Fall distance is cleared both before and after teleportTo, and motion is zeroed, so no
        // pending fall or velocity is carried across the move.
        player.fallDistance = 0.0F;
        player.setDeltaMovement(Vec3.ZERO);
        player.teleportTo(level, position.x, position.y, position.z, player.getYRot(), player.getXRot());
        player.fallDistance = 0.0F;
        // Played at the destination for everyone nearby, including the moved player.
        level.playSound(null, BlockPos.containing(position), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.6F, 0.5F);
    }
}
