/*
 * Registers the layered biome source codec under the mod's namespace so world data can name it as
 * a biome source type. register must be given the mod event bus, or the entry is never added.
 */
package com.eltelio.boogaloo_core.neoforge.watching.falls;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.biome.BiomeSource;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class FallsRegistries {
    private static final DeferredRegister<MapCodec<? extends BiomeSource>> BIOME_SOURCES =
            DeferredRegister.create(Registries.BIOME_SOURCE, "boogaloo_core");

    /**
     * Resolves only after the deferred register has run on the mod bus.
     */
    public static final DeferredHolder<MapCodec<? extends BiomeSource>, MapCodec<LayeredBiomeSource>> LAYERED =
            BIOME_SOURCES.register("layered", () -> LayeredBiomeSource.CODEC);

    private FallsRegistries() {}

    public static void register(IEventBus bus) {
        BIOME_SOURCES.register(bus);
    }
}
