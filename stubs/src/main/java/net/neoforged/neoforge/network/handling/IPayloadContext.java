// Stand-in for NeoForge net.neoforged.neoforge.network.handling.IPayloadContext: who sent a payload, and where
// handlers queue main-thread work (a test implements it).
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    CompletableFuture<Void> enqueueWork(Runnable task);
}
