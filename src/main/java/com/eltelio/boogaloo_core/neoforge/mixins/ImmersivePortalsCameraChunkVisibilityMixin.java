package com.eltelio.boogaloo_core.neoforge.mixins;

import java.util.function.Consumer;

import net.geforcemods.securitycraft.blockentities.SecurityCameraBlockEntity;
import net.geforcemods.securitycraft.entity.camera.SecurityCamera;
import net.geforcemods.securitycraft.misc.BlockEntityTracker;
import net.minecraft.server.level.ChunkTrackingView;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import qouteall.imm_ptl.core.chunk_loading.ChunkLoader;
import qouteall.imm_ptl.core.chunk_loading.ChunkVisibility;

/// Security cameras know the chunk view they stream to a viewer. Emit those views as extra
/// chunk loaders in Immersive Portals' chunk visibility: the camera the player is looking through,
/// and every frame-viewed camera that sends chunks to this player.
@Mixin(value = ChunkVisibility.class, remap = false)
public abstract class ImmersivePortalsCameraChunkVisibilityMixin {

	/**
	 * require = 1 makes startup fail if the target method can't be found. At TAIL the base loaders
	 * have already been emitted, so these are extra loaders.
	 */
	@Inject(method = "foreachBaseChunkLoaders", at = @At("TAIL"), require = 1)
	private static void boogalooCore$includeSecurityCameras(
			final ServerPlayer player,
			final Consumer<ChunkLoader> emit,
			final CallbackInfo ci) {
		// Adds the view of the camera the player is currently looking through.
		if (player.getCamera() instanceof final SecurityCamera camera) {
			boogalooCore$emitView(player, camera.getCameraChunks(), emit);
		}

		// Only frame-viewed cameras that say they send chunks to this player are included.
		for (final SecurityCameraBlockEntity cameraBlockEntity : BlockEntityTracker
				.FRAME_VIEWED_SECURITY_CAMERAS
				.getBlockEntitiesWithCondition(
						player.level(),
						blockEntity -> blockEntity.shouldSendChunksToPlayer(player)
				)) {
			boogalooCore$emitView(player, cameraBlockEntity.getCameraFeedChunks(player), emit);
		}
	}

	/**
	 * Only positioned views become loaders. Any other kind of view adds nothing. The loader uses
	 * the player's dimension, not the camera's.
	 */
	private static void boogalooCore$emitView(
			final ServerPlayer player,
			final ChunkTrackingView view,
			final Consumer<ChunkLoader> emit) {
		if (view instanceof final ChunkTrackingView.Positioned positioned) {
			emit.accept(new ChunkLoader(
					player.level().dimension(),
					positioned.center().x,
					positioned.center().z,
					positioned.viewDistance()
			));
		}
	}

}
