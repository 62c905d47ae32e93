/*
 * Wraps the selector's select() so the biome lookups it makes come from a map filled in parallel
 * beforehand, and keeps selected positions keyed by seed and a biome fingerprint. A call first
 * samples a fixed 16-ring by 64-probe fingerprint and returns a stored position if seed and
 * fingerprint match. Otherwise prefetch reproduces every coordinate select() probes, samples them
 * on a separate pool and publishes the map in two volatile statics. The original then runs while
 * usePrefetched answers its getNoiseBiome calls from that map. The map is cleared afterwards and
 * the new result is recorded.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.logging.LogUtils;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ForkJoinPool;
import java.util.stream.IntStream;

import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Speeds up BDA's Red Death volcano ring selection. The biomes its ocean probes ask
 * for are sampled in parallel beforehand and served from a map while the original
 * select() runs; a result for the same seed and biome layout is reused outright.
 */
@Mixin(targets = "com/bda/common/worldgen/volcano/RedDeathVolcanoRingSelector", remap = false)
public abstract class BdaVolcanoSelectorPrefetchMixin {

    /**
     * Keys are quart x and z packed with ChunkPos.asLong. The map is non-null only between
     * prefetch and the end of the wrapped call, so outside select() every lookup is sampled live.
     */
    @Unique private static volatile Long2ObjectOpenHashMap<Holder<Biome>> boogalooCore$prefetched;
    /**
     * Written before the map is published, so a reader that sees a new map through the volatile
     * field also sees its matching altitude.
     */
    @Unique private static volatile int boogalooCore$prefetchedY;

    /**
     * The last few selections, each stored as seed, a fingerprint of sampled biomes
     * and the selected position. A matching seed and fingerprint returns the stored
     * position without running the selection. Guarded by its own monitor.
     */
    @Unique private static final List<Object[]> boogalooCore$results = new ArrayList<>();

    /**
     * Order matters: fingerprint lookup, prefetch, the original call, clearing the map, and
     * recording the result.
     */
    @WrapMethod(method = "select(Lnet/minecraft/world/level/biome/BiomeSource;Lnet/minecraft/world/level/biome/Climate$Sampler;J)Lnet/minecraft/world/level/ChunkPos;")
    private static ChunkPos boogalooCore$prefetchBiomes(BiomeSource biomeSource, Climate.Sampler sampler, long worldSeed, Operation<ChunkPos> original) {
        // Once the mixin is applied this method lives in the selector, so lookupClass() is the
        // selector and its private members can be reached through this lookup.
        MethodHandles.Lookup lookup = MethodHandles.lookup();

        // If the fingerprint cannot be computed, no cached result is used or stored.
        Holder<?>[] fingerprint = null;
        try {
            fingerprint = boogalooCore$fingerprint(lookup, biomeSource, sampler);
            ChunkPos known = boogalooCore$known(worldSeed, fingerprint);
            if (known != null) {
                LogUtils.getLogger().debug("Reused Red Death volcano position {} for a matching biome layout", known);
                return known;
            }
        } catch (Throwable ignored) {
            // Any failure, such as a missing SURFACE_QUART_Y, only turns off reuse for this call;
            // the selection still runs.
            fingerprint = null;
        }

        try {
            boogalooCore$prefetch(lookup, biomeSource, sampler, worldSeed);
        } catch (Throwable t) {
            // With the map null, every probe in the original falls through to a live getNoiseBiome
            // call, so the result does not change.
            boogalooCore$prefetched = null;
            LogUtils.getLogger().warn("Red Death volcano biome prefetch failed, falling back to serial sampling", t);
        }
        ChunkPos result;
        try {
            result = original.call(biomeSource, sampler, worldSeed);
        } finally {
            // Cleared even when the original throws, so a later select() for another seed or
            // source cannot be served stale biomes.
            boogalooCore$prefetched = null;
        }

        // Keep at most eight results, dropping the oldest.
        if (fingerprint != null && result != null) {
            synchronized (boogalooCore$results) {
                // FIFO eviction: the ninth insert drops the entry stored first.
                if (boogalooCore$results.size() >= 8) boogalooCore$results.removeFirst();
                boogalooCore$results.add(new Object[]{worldSeed, fingerprint, result});
            }
        }
        return result;
    }

    @Unique
    private static ChunkPos boogalooCore$known(long worldSeed, Holder<?>[] fingerprint) {
        synchronized (boogalooCore$results) {
            for (Object[] entry : boogalooCore$results) {
                // A different seed skips the entry before any array is compared.
                if ((long) entry[0] != worldSeed) continue;
                Holder<?>[] other = (Holder<?>[]) entry[1];
                boolean same = other.length == fingerprint.length;
                // Holders are compared by reference, so equal but distinct Holder instances count
                // as a miss and the selection runs again.
                for (int i = 0; same && i < other.length; i++) same = other[i] == fingerprint[i];
                if (same) return (ChunkPos) entry[2];
            }
            return null;
        }
    }

    @Unique
    private static Holder<?>[] boogalooCore$fingerprint(MethodHandles.Lookup lookup, BiomeSource biomeSource, Climate.Sampler sampler) throws Throwable {
        int surfaceQuartY = (int) lookup.findStaticGetter(lookup.lookupClass(), "SURFACE_QUART_Y", int.class).invoke();

        // 16 rings times 64 probes gives 1024 samples. Ring distances run from 3300 to 3300 + 15 *
        // 180 = 6000 blocks.
        Holder<?>[] samples = new Holder<?>[16 * 64];
        int i = 0;
        for (int ring = 0; ring < 16; ring++) {
            double distance = 3300.0D + ring * 180.0D;
            for (int probe = 0; probe < 64; probe++) {
                // Probes are spaced 2π/64 apart; probe 16 is at π/2, which rounds to x = 0 and z =
                // the ring distance.
                double angle = probe * Math.PI * 2.0D / 64.0D;
                int x = (int) Math.round(Math.cos(angle) * distance);
                int z = (int) Math.round(Math.sin(angle) * distance);
                // QuartPos.fromBlock turns block coordinates into quart coordinates, for example
                // 3300 into 825, which matches the units getNoiseBiome takes.
                samples[i++] = biomeSource.getNoiseBiome(QuartPos.fromBlock(x), surfaceQuartY, QuartPos.fromBlock(z), sampler);
            }
        }
        return samples;
    }

    /**
     * Applies to each getNoiseBiome call inside the lambda that select() runs for its probes.
     */
    @WrapOperation(
            method = "lambda$select$0",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/biome/BiomeSource;getNoiseBiome(IIILnet/minecraft/world/level/biome/Climate$Sampler;)Lnet/minecraft/core/Holder;"))
    private static Holder<Biome> boogalooCore$usePrefetched(BiomeSource biomeSource, int x, int y, int z, Climate.Sampler sampler, Operation<Holder<Biome>> original) {
        // The volatile field is read once, so clearing it at the same time cannot null the map
        // between the check and the get.
        Long2ObjectOpenHashMap<Holder<Biome>> cache = boogalooCore$prefetched;
        // Served from the cache only at the prefetched altitude; misses are sampled live.
        if (cache != null && y == boogalooCore$prefetchedY) {
            Holder<Biome> cached = cache.get(ChunkPos.asLong(x, z));
            if (cached != null) return cached;
        }
        return original.call(biomeSource, x, y, z, sampler);
    }

    @Unique
    private static void boogalooCore$prefetch(MethodHandles.Lookup lookup, BiomeSource biomeSource, Climate.Sampler sampler, long worldSeed) throws Throwable {
        long start = System.nanoTime();
        Class<?> selector = lookup.lookupClass();
        // The nested record class is loaded without being initialized, only so its accessor
        // handles can be found.
        Class<?> offsetClass = Class.forName(selector.getName() + "$SampleOffset", false, selector.getClassLoader());

        MethodHandle mix = lookup.findStatic(selector, "mix", MethodType.methodType(long.class, long.class));
        MethodHandle insideAnnulus = lookup.findStatic(selector, "insideAnnulus", MethodType.methodType(boolean.class, ChunkPos.class));
        MethodHandle offsetX = lookup.findVirtual(offsetClass, "x", MethodType.methodType(int.class));
        MethodHandle offsetZ = lookup.findVirtual(offsetClass, "z", MethodType.methodType(int.class));
        List<Object> offsets = (List<Object>) lookup.findStaticGetter(selector, "OCEAN_PROBE_OFFSETS", List.class).invoke();
        int surfaceQuartY = (int) lookup.findStaticGetter(selector, "SURFACE_QUART_Y", int.class).invoke();

        // Offsets are copied into int arrays once, so the candidate loop makes no method-handle
        // calls per probe.
        int[] relativeX = new int[offsets.size()];
        int[] relativeZ = new int[offsets.size()];
        for (int i = 0; i < relativeX.length; i++) {
            relativeX[i] = (int) offsetX.invoke(offsets.get(i));
            relativeZ[i] = (int) offsetZ.invoke(offsets.get(i));
        }

        // Every coordinate select() will probe. The grid start depends only on the
        // seed, so computing it here reproduces what select() computes.
        int outerScanBlocks = 6000;
        int gridStep = 8;
        // 6000 / 16 + 1 = 376 chunks, so the grid runs from -376 plus a seed offset up to 376 on
        // each axis.
        int outerScanChunks = outerScanBlocks / 16 + 1;
        int chunkStart = -outerScanChunks;
        // floorMod keeps the offset within 0..7 even when the mixed value is negative, so
        // startChunkX lies between -376 and -369.
        int startChunkX = chunkStart + Math.floorMod((int) (long) mix.invoke(worldSeed ^ 0x52eddea7bda05e11L), gridStep);
        int startChunkZ = chunkStart + Math.floorMod((int) (long) mix.invoke(worldSeed ^ 0x7139d4a7c15f17L), gridStep);

        // A set, because neighbouring candidates' probes can fall on the same quart cell and each
        // cell should be sampled only once.
        LongOpenHashSet keys = new LongOpenHashSet();
        // With an 8-chunk step this gives 94 or 95 columns per axis, depending on the start,
        // before the annulus filter.
        for (int chunkX = startChunkX; chunkX <= outerScanChunks; chunkX += gridStep) {
            for (int chunkZ = startChunkZ; chunkZ <= outerScanChunks; chunkZ += gridStep) {
                ChunkPos candidate = new ChunkPos(chunkX, chunkZ);
                if (!(boolean) insideAnnulus.invoke(candidate)) continue;
                int blockX = candidate.getMiddleBlockX();
                int blockZ = candidate.getMiddleBlockZ();
                // The candidate's center plus every ocean probe offset around it.
                keys.add(ChunkPos.asLong(QuartPos.fromBlock(blockX), QuartPos.fromBlock(blockZ)));
                for (int i = 0; i < relativeX.length; i++) {
                    keys.add(ChunkPos.asLong(QuartPos.fromBlock(blockX + relativeX[i]), QuartPos.fromBlock(blockZ + relativeZ[i])));
                }
            }
        }

        // Sampled in parallel on a dedicated pool that is shut down afterwards.
        long[] packed = keys.toLongArray();
        // Each index is written by exactly one task, so filling the array needs no locking.
        Holder<Biome>[] results = new Holder[packed.length];
        // Leaves one processor free, with a minimum of one worker; on 8 processors this gives 7.
        ForkJoinPool pool = new ForkJoinPool(Math.max(1, Runtime.getRuntime().availableProcessors() - 1));
        try {
            // Running the parallel stream inside a task of this pool keeps its work on this pool
            // instead of the common pool. get() blocks until every sample is done and rethrows a
            // worker failure, which makes the caller fall back to serial sampling.
            pool.submit(() -> IntStream.range(0, packed.length).parallel().forEach(i ->
                    results[i] = biomeSource.getNoiseBiome(ChunkPos.getX(packed[i]), surfaceQuartY, ChunkPos.getZ(packed[i]), sampler))).get();
        } finally {
            pool.shutdown();
        }

        Long2ObjectOpenHashMap<Holder<Biome>> cache = new Long2ObjectOpenHashMap<>(packed.length);
        for (int i = 0; i < packed.length; i++) {
            // Null samples are left out, so those cells fall through to a live call.
            if (results[i] != null) cache.put(packed[i], results[i]);
        }
        // The altitude is set before the map is published; see the field comments.
        boogalooCore$prefetchedY = surfaceQuartY;
        boogalooCore$prefetched = cache;

        LogUtils.getLogger().debug("Prefetched {} Red Death volcano biome samples in {} ms", packed.length, (System.nanoTime() - start) / 1_000_000L);
    }
}
