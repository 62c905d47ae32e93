// Stand-in for the SecurityCraft mod: net.geforcemods.securitycraft.blockentities.SecurityCameraBlockEntity, camera feed as plain state.
package net.geforcemods.securitycraft.blockentities;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.geforcemods.securitycraft.SCContent;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ChunkTrackingView;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class SecurityCameraBlockEntity extends BlockEntity {
    // Players viewing this camera through a frame, with the chunk view streamed to each.
    public final Map<UUID, ChunkTrackingView> cameraFeedChunks = new HashMap<>();

    public SecurityCameraBlockEntity(BlockPos pos, BlockState state) {
        super(SCContent.SECURITY_CAMERA_BLOCK_ENTITY.get(), pos, state);
    }

    public boolean shouldSendChunksToPlayer(ServerPlayer player) {
        return cameraFeedChunks.containsKey(player.getUUID());
    }

    public ChunkTrackingView getCameraFeedChunks(ServerPlayer player) {
        return cameraFeedChunks.get(player.getUUID());
    }
}
