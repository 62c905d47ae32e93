// Stand-in for Minecraft 1.21.1 net.minecraft.server.packs.resources.ReloadableResourceManager: a resource manager plus its reload listeners.
package net.minecraft.server.packs.resources;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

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
