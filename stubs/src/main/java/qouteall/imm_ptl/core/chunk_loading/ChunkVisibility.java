// Stand-in for the Immersive Portals mod: qouteall.imm_ptl.core.chunk_loading.ChunkVisibility; the base loader is the player's own chunk view.
package qouteall.imm_ptl.core.chunk_loading;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;

public class ChunkVisibility {
    // View radius, in chunks, of the player's own loader.
    public static int playerViewRadius = 8;

    public static void foreachBaseChunkLoaders(ServerPlayer player, Consumer<ChunkLoader> func) {
        func.accept(new ChunkLoader(player.level().dimension(), player.chunkPosition().x, player.chunkPosition().z, playerViewRadius));
    }
}
