// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.biome.MultiNoiseBiomeSource: picks from a biome list (climate search omitted).
package net.minecraft.world.level.biome;

import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.Holder;

public class MultiNoiseBiomeSource extends BiomeSource {
    public static final MapCodec<MultiNoiseBiomeSource> CODEC = MapCodec.unit(() -> {
        throw new UnsupportedOperationException("Stand-in MultiNoiseBiomeSource.CODEC cannot decode");
    });
    private final List<Holder<Biome>> biomes;

    // Stand-in constructor: the real one takes a climate parameter list.
    public MultiNoiseBiomeSource(List<Holder<Biome>> biomes) {
        this.biomes = List.copyOf(biomes);
    }

    @Override
    protected MapCodec<MultiNoiseBiomeSource> codec() {
        return CODEC;
    }

    @Override
    protected Stream<Holder<Biome>> collectPossibleBiomes() {
        return biomes.stream();
    }

    // Without climate noise every position reports the first biome.
    @Override
    public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) {
        return biomes.get(0);
    }
}
