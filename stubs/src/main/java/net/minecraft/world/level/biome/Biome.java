// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.biome.Biome: climate values only (effects, spawns and generation omitted).
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import net.minecraft.core.Holder;

public final class Biome {
    public static final Codec<Holder<Biome>> CODEC = Codec.unit(() -> {
        throw new UnsupportedOperationException("Stand-in Biome.CODEC cannot decode biomes");
    });
    private final float baseTemperature;

    // Stand-in constructor: the real one takes climate settings, effects and generation settings.
    public Biome(float baseTemperature) {
        this.baseTemperature = baseTemperature;
    }

    public float getBaseTemperature() {
        return baseTemperature;
    }
}
