// Stand-in for the GeckoLib mod: software.bernie.geckolib.cache.GeckoLibCache, loads every animation file in one pass.
package software.bernie.geckolib.cache;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import software.bernie.geckolib.loading.FileLoader;
import software.bernie.geckolib.loading.object.BakedAnimations;

public final class GeckoLibCache {
    private static final Set<String> EXCLUDED_NAMESPACES = Set.of("moreplayermodels", "customnpcs", "gunsrpg");

    private GeckoLibCache() {
    }

    private static CompletableFuture<Void> loadAnimations(Executor executor, ResourceManager resourceManager,
            BiConsumer<ResourceLocation, BakedAnimations> elementConsumer) {
        return CompletableFuture.supplyAsync(() -> {
            Map<ResourceLocation, Resource> resources = resourceManager.listResources("animations", name -> name.toString().endsWith(".animation.json"));
            resources.keySet().stream()
                    .filter(id -> !EXCLUDED_NAMESPACES.contains(id.getNamespace()))
                    .forEach(id -> elementConsumer.accept(id, FileLoader.loadAnimationsFile(id, resourceManager)));
            return null;
        }, executor);
    }
}
