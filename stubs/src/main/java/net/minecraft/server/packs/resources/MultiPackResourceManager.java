// Stand-in for Minecraft 1.21.1 net.minecraft.server.packs.resources.MultiPackResourceManager: packs stacked in order, later ones on top.
package net.minecraft.server.packs.resources;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

public class MultiPackResourceManager implements CloseableResourceManager {
    private final PackType type;
    private final List<PackResources> packs;

    public MultiPackResourceManager(PackType type, List<PackResources> packs) {
        this.type = type;
        this.packs = List.copyOf(packs);
    }

    @Override
    public Optional<Resource> getResource(ResourceLocation location) {
        for (int i = packs.size() - 1; i >= 0; i--) {
            IoSupplier<InputStream> stream = packs.get(i).getResource(type, location);
            if (stream != null) {
                return Optional.of(new Resource(packs.get(i), stream));
            }
        }
        return Optional.empty();
    }

    @Override
    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> result = new TreeMap<>();
        // Later packs replace earlier ones for the same id.
        for (PackResources pack : packs) {
            for (String namespace : pack.getNamespaces(type)) {
                pack.listResources(type, namespace, path, (id, stream) -> {
                    if (filter.test(id)) {
                        result.put(id, new Resource(pack, stream));
                    }
                });
            }
        }
        return result;
    }

    @Override
    public void close() {
        packs.forEach(PackResources::close);
    }
}
