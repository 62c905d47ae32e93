// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.biome.Biome: climate values only (effects, spawns and generation omitted).
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Biome {
    /** Biomes by id, looked up in the biome registry of the RegistryOps given (inline biome objects are not read). */
    public static final Codec<Holder<Biome>> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(Holder<Biome> input, DynamicOps<T> ops, T prefix) {
            // Direct holders fail here; Minecraft writes them inline.
            return input.unwrapKey().<DataResult<T>>map(key -> DataResult.success(ops.createString(key.location().toString())))
                    .orElseGet(() -> DataResult.error(() -> "Unregistered biome"));
        }

        @Override
        public <T> DataResult<Pair<Holder<Biome>, T>> decode(DynamicOps<T> ops, T input) {
            // Without RegistryOps this errors; Minecraft's RegistryFileCodec falls back to reading
            // an inline biome.
            if (!(ops instanceof RegistryOps<T> registryOps)) {
                return DataResult.error(() -> "Biomes are read by id through RegistryOps");
            }
            HolderGetter<Biome> biomes = registryOps.getter(Registries.BIOME).orElse(null);
            if (biomes == null) {
                return DataResult.error(() -> "No biome registry");
            }
            return ops.getStringValue(input).flatMap(id -> biomes.get(ResourceKey.create(Registries.BIOME, ResourceLocation.parse(id)))
                    .<DataResult<Pair<Holder<Biome>, T>>>map(holder -> DataResult.success(Pair.of(holder, input)))
                    .orElseGet(() -> DataResult.error(() -> "Unknown biome: " + id)));
        }
    };
    private final float baseTemperature;

    // Stand-in constructor: the real one takes climate settings, effects and generation settings.
    public Biome(float baseTemperature) {
        this.baseTemperature = baseTemperature;
    }

    public float getBaseTemperature() {
        return baseTemperature;
    }
}
