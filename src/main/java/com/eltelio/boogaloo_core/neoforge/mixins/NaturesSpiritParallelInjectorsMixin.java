/*
 * Parallelises the addBiomeInjector calls made inside one Nature's Spirit lambda. The HEAD hook
 * opens a thread pool and an empty list of futures. The wrapper submits each call to the pool with
 * a collecting consumer in place of the builder. The TAIL hook joins the futures in submission
 * order, feeds every collected pair to the real builder and shuts the pool down. The hooks share
 * their state through static fields, so they depend on HEAD, the wrapped calls and TAIL running in
 * that order within one invocation.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.datafixers.util.Pair;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Runs every {@code addBiomeInjector} call of Nature's Spirit's biome injector handler on a small
 * worker pool. Each worker collects its registrations into a list instead of writing to the shared
 * builder; once all calls are queued, the collected results are replayed in order on the calling
 * thread, so the builder sees the same order as the stock loop.
 */
@Mixin(targets = "net/hibiscus/naturespirit/compat/lithostitched/LithostitchedEventHandlers", remap = false)
public abstract class NaturesSpiritParallelInjectorsMixin {

    /**
     * Futures in submission order. The field is null outside an invocation, and the wrapper checks
     * this to decide whether to queue a call or run it directly.
     */
    @Unique
    private static List<CompletableFuture<List<Pair<Object, Object>>>> boogalooCore$pending;
    @Unique
    private static ExecutorService boogalooCore$executor;
    /**
     * Nanosecond timestamp taken in the HEAD hook. It is used only for the duration in the debug
     * log.
     */
    @Unique
    private static long boogalooCore$start;

    @Inject(method = "lambda$handleAddBiomeInjectorsEvent$1", at = @At("HEAD"), remap = false)
    private static void boogalooCore$begin(RegistryAccess registryAccess, BiConsumer<Object, Object> builder, CallbackInfo ci) {
        boogalooCore$start = System.nanoTime();
        boogalooCore$pending = new ArrayList<>();
        // The pool size is the processor count minus one, clamped to 1..5. Eight processors give 5
        // threads, four give 3, and a single processor gives max(1, 0) = 1.
        boogalooCore$executor = Executors.newFixedThreadPool(Math.max(1, Math.min(5, Runtime.getRuntime().availableProcessors() - 1)));
    }

    @WrapOperation(method = "lambda$handleAddBiomeInjectorsEvent$1", at = @At(value = "INVOKE", target = "Lnet/hibiscus/naturespirit/compat/lithostitched/LithostitchedEventHandlers;addBiomeInjector(Lnet/minecraft/core/RegistryAccess;Ljava/util/function/BiConsumer;Ljava/lang/String;Lnet/hibiscus/naturespirit/compat/lithostitched/LithostitchedEventHandlers$BiomeParameterProvider;Lnet/minecraft/resources/ResourceKey;)V"), remap = false)
    private static void boogalooCore$queue(RegistryAccess registryAccess, BiConsumer<Object, Object> builder, String path, @Coerce Object version, ResourceKey<?> step, Operation<Void> original) {
        List<CompletableFuture<List<Pair<Object, Object>>>> pending = boogalooCore$pending;
        // With no open batch, the call runs at once against the real builder, just as the
        // unwrapped code would.
        if (pending == null) {
            original.call(registryAccess, builder, path, version, step);
            return;
        }
        pending.add(CompletableFuture.supplyAsync(() -> {
            List<Pair<Object, Object>> results = new ArrayList<>();
            // Each task owns its result list, so workers never write to the shared builder or to
            // each other's results.
            BiConsumer<Object, Object> collector = (id, injector) -> results.add(Pair.of(id, injector));
            original.call(registryAccess, collector, path, version, step);
            return results;
        }, boogalooCore$executor));
    }

    @Inject(method = "lambda$handleAddBiomeInjectorsEvent$1", at = @At("TAIL"), remap = false)
    private static void boogalooCore$finish(RegistryAccess registryAccess, BiConsumer<Object, Object> builder, CallbackInfo ci) {
        List<CompletableFuture<List<Pair<Object, Object>>>> pending = boogalooCore$pending;
        // The field is cleared before joining, so any wrapped call made after this point runs
        // directly instead of being queued.
        boogalooCore$pending = null;
        try {
            for (CompletableFuture<List<Pair<Object, Object>>> future : pending) {
                // join blocks until the task ends and rethrows a task failure as a
                // CompletionException. The finally block still shuts the pool down in that case.
                for (Pair<Object, Object> results : future.join()) {
                    builder.accept(results.getFirst(), results.getSecond());
                }
            }
        } finally {
            boogalooCore$executor.shutdown();
            boogalooCore$executor = null;
        }
        // Elapsed time is nanoseconds divided by 1,000,000, so 42,000,000 ns logs as 42 ms. The
        // count is the number of queued calls.
        LogUtils.getLogger().debug("Built {} Nature's Spirit biome layouts in parallel in {} ms", pending.size(), (System.nanoTime() - boogalooCore$start) / 1_000_000L);
    }
}
