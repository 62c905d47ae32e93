// Stand-in for Minecraft 1.21.1 net.minecraft.server.packs.resources.ReloadableResourceManager: a resource manager plus its reload listeners,
// which a reload runs one after the other on the given executors.
package net.minecraft.server.packs.resources;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.util.Unit;

public class ReloadableResourceManager implements ResourceManager, AutoCloseable {
    private CloseableResourceManager resources;
    private final List<PreparableReloadListener> listeners = new ArrayList<>();
    private final PackType type;

    public ReloadableResourceManager(PackType type) {
        this.type = type;
        this.resources = new MultiPackResourceManager(type, List.of());
    }

    public void registerReloadListener(PreparableReloadListener listener) {
        listeners.add(listener);
    }

    public ReloadInstance createReload(Executor backgroundExecutor, Executor gameExecutor, CompletableFuture<Unit> waitingFor,
            List<PackResources> resourcePacks) {
        resources.close();
        resources = new MultiPackResourceManager(type, resourcePacks);
        // This barrier only waits for waitingFor; in the game, applying also waits until every
        // listener has finished preparing.
        PreparableReloadListener.PreparationBarrier barrier = new PreparableReloadListener.PreparationBarrier() {
            @Override
            public <T> CompletableFuture<T> wait(T backgroundResult) {
                return waitingFor.thenApply(unit -> backgroundResult);
            }
        };
        // Both profilers are passed as null here, while the game passes a real or inactive
        // profiler.
        CompletableFuture<?> done = CompletableFuture.allOf(listeners.stream().map(listener ->
                listener.reload(barrier, this, null, null, backgroundExecutor, gameExecutor)).toArray(CompletableFuture[]::new));
        return () -> done;
    }

    @Override
    public void close() {
        resources.close();
    }

    @Override
    public Optional<Resource> getResource(ResourceLocation location) {
        return resources.getResource(location);
    }

    @Override
    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        return resources.listResources(path, filter);
    }
}
