// Stand-in for Minecraft 1.21.1 net.minecraft.server.packs.resources.ReloadInstance: a running resource reload.
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;

public interface ReloadInstance {
    CompletableFuture<?> done();
}
