// Stand-in for the BlueLib mod: software.bluelib.loader.cache.ResourceCache, a cache cleared on reload.
package software.bluelib.loader.cache;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

public class ResourceCache {
    public static class Client {
        public static final Map<String, Object> CACHE = new ConcurrentHashMap<>();

        public static CompletableFuture<Void> reload(PreparableReloadListener.PreparationBarrier barrier, ResourceManager manager,
                ProfilerFiller preparationsProfiler, ProfilerFiller reloadProfiler, Executor backgroundExecutor, Executor gameExecutor) {
            return barrier.wait(null).thenRunAsync(CACHE::clear, gameExecutor);
        }
    }
}
