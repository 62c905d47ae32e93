// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.biome.Climate: climate sampler type (no noise).
package net.minecraft.world.level.biome;

public class Climate {
    // Real components are density functions; the stand-in has none.
    public record Sampler() {
    }
}
