// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.levelgen.RandomState: per-world noise state (only the sampler).
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;

public final class RandomState {
    private final Climate.Sampler sampler = new Climate.Sampler();
    private final long seed;

    // Stand-in constructor: the real one is built from noise settings.
    public RandomState(long seed) {
        this.seed = seed;
    }

    public Climate.Sampler sampler() {
        return sampler;
    }
}
