/*
 * Supplies world-generation biomes by height alone; x, z and the climate sampler are ignored. The
 * codec reads a list of bands, the constructor sorts it by min_y, and each lookup converts the
 * quart Y to block Y and keeps the last band whose min_y is at or below it.
 */
package com.eltelio.boogaloo_core.neoforge.watching.falls;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;

/**
 * Biome source that picks a biome by height: the topmost band whose {@code min_y} is at or below the sampled Y
 * wins; below every band the lowest band is used.
 */
public final class LayeredBiomeSource extends BiomeSource {
    /**
     * Serialized as an object with a "bands" list; encoding writes the sorted list back.
     */
    public static final MapCodec<LayeredBiomeSource> CODEC = Band.CODEC.listOf()
            .fieldOf("bands")
            .xmap(LayeredBiomeSource::new, source -> source.bands);

    /**
     * One height layer starting at {@code min_y}.
     */
    public record Band(int minY, Holder<Biome> biome) {
        public static final Codec<Band> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.INT.fieldOf("min_y").forGetter(Band::minY),
                Biome.CODEC.fieldOf("biome").forGetter(Band::biome)).apply(instance, Band::new));
    }

    private final List<Band> bands;

    public LayeredBiomeSource(List<Band> bands) {
        // Sorting is required because the lookup keeps the last match, not the best one.
        this.bands = bands.stream().sorted(Comparator.comparingInt(Band::minY)).toList();
    }

    @Override
    protected MapCodec<? extends BiomeSource> codec() {
        return CODEC;
    }

    @Override
    protected Stream<Holder<Biome>> collectPossibleBiomes() {
        // distinct() lists a biome once even when several bands use it.
        return bands.stream().map(Band::biome).distinct();
    }

    @Override
    public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) {
        // Noise coordinates are in quarts of 4 blocks: quart 16 is block 64, so bands at 0 (A) and
        // 64 (B) yield B.
        int blockY = QuartPos.toBlock(y);
        // Requires at least one band; the lowest band is the default for Y below every min_y.
        Holder<Biome> active = bands.get(0).biome();

        for (Band band : bands) {
            if (blockY >= band.minY()) {
                active = band.biome();
            }
        }

        return active;
    }
}
