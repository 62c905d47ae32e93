/*
 * Loads GeckoLib animations in stages on the given executor. First it creates a fresh compression
 * cache and lists the animation files. Then it starts one load per file outside the excluded
 * namespaces and waits for all of them. Each result is then handed to the consumer. The cache is
 * cleared when the chain finishes, whether it succeeded or failed, so it only lives for one
 * reload.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.mojang.logging.LogUtils;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.loading.FileLoader;
import software.bernie.geckolib.loading.json.typeadapter.BakedAnimationsAdapter;
import software.bernie.geckolib.loading.object.BakedAnimations;
import software.bernie.geckolib.util.CompoundException;

/**
 * Replaces GeckoLib's animation loading so that each file is loaded through
 * FileLoader on its own; a file that fails to load is logged and yields no
 * animations instead of failing the whole reload.
 */
@Mixin(value = GeckoLibCache.class, remap = false)
public abstract class GeckoLibAnimationLoadMixin {

    @Unique
    private static final Logger boogalooCore$LOGGER = LogUtils.getLogger();

    /**
     * GeckoLib's own excluded set; namespaces are lowercased with Locale.ROOT before the lookup.
     */
    @Shadow
    @Final
    private static Set<String> EXCLUDED_NAMESPACES;

    @Inject(method = "loadAnimations", at = @At("HEAD"), cancellable = true)
    private static void boogalooCore$loadAnimationsFully(Executor executor, ResourceManager resourceManager,
            BiConsumer<ResourceLocation, BakedAnimations> elementConsumer,
            CallbackInfoReturnable<CompletableFuture<Void>> cir) {
        cir.setReturnValue(CompletableFuture.supplyAsync(() -> {
            // Set before the listing returns, so it exists before any file load starts.
            BakedAnimationsAdapter.COMPRESSION_CACHE = new ConcurrentHashMap<>();
            // Only files under animations whose path ends in .animation.json are loaded.
            return resourceManager.listResources("animations", name -> name.toString().endsWith(".animation.json"));
        }, executor).thenCompose(animResources -> {
            Map<ResourceLocation, CompletableFuture<BakedAnimations>> animationFutures = new Object2ObjectOpenHashMap<>();
            for (ResourceLocation id : animResources.keySet()) {
                // Every file outside the excluded namespaces gets its own async load on the same
                // executor.
                if (!EXCLUDED_NAMESPACES.contains(id.getNamespace().toLowerCase(Locale.ROOT))) {
                    animationFutures.put(id, CompletableFuture.supplyAsync(
                            () -> boogalooCore$load(id, resourceManager), executor));
                }
            }
            // allOf waits for every load. Because boogalooCore$load catches Exception, a bad file
            // still completes with an empty result, and the later join does not throw for it.
            return CompletableFuture.allOf(animationFutures.values().toArray(CompletableFuture[]::new))
                    .thenApply(done -> animationFutures);
        }).thenAccept(animationFutures -> animationFutures.forEach(
                (loc, elementFuture) -> elementConsumer.accept(loc, elementFuture.join())))
                .whenComplete((ignored, error) -> BakedAnimationsAdapter.COMPRESSION_CACHE = null));
    }

    @Unique
    private static BakedAnimations boogalooCore$load(ResourceLocation id, ResourceManager resourceManager) {
        try {
            return FileLoader.loadAnimationsFile(id, resourceManager);
        } catch (CompoundException e) {
            // Only the first line of the message is logged, at warn. String.valueOf turns a null
            // message into the text null.
            boogalooCore$LOGGER.warn("Skipped broken animations in GeckoLib file {}: {}", id,
                    String.valueOf(e.getMessage()).lines().findFirst().orElse(""));
        } catch (Exception e) {
            // Any other exception is logged at error with its stack trace.
            boogalooCore$LOGGER.error("Error loading GeckoLib animation file {}", id, e);
        }
        // An empty animation set, so the consumer still receives an entry for the failed id.
        return new BakedAnimations(new Object2ObjectOpenHashMap<>());
    }
}
