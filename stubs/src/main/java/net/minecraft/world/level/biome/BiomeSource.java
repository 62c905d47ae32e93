// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.biome.BiomeSource: gives the biome at quart coordinates.
package net.minecraft.world.level.biome;

import com.mojang.serialization.MapCodec;
import java.util.stream.Stream;
import net.minecraft.core.Holder;

/**
 * Lacks the real class's cached possibleBiomes() and its biome search methods.
 */
public abstract class BiomeSource implements BiomeResolver {
    protected BiomeSource() {
    }

    protected abstract MapCodec<? extends BiomeSource> codec();

    protected abstract Stream<Holder<Biome>> collectPossibleBiomes();

    @Override
    public abstract Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler);
}
