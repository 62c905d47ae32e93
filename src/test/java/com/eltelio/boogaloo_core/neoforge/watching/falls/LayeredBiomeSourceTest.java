/*
 * Checks the layered biome source, which picks a biome by vertical band. JSON with a list of
 * bands, each a min_y and a biome, is decoded through the registered codec and then sampled at x
 * and z 0 at chosen quart heights. min_y is in blocks, while getNoiseBiome takes quart coordinates
 * of four blocks each, so quart 16 is block 64. Decoding sorts the bands by min_y. The lowest band
 * also covers everything below it, and a biome used in two bands is listed once among the possible
 * biomes.
 */
package com.eltelio.boogaloo_core.neoforge.watching.falls;

import static org.junit.jupiter.api.Assertions.*;

import com.eltelio.boogaloo_core.TestServer;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.*;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LayeredBiomeSourceTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start();
    }

    /** Decodes a biome source through the codec registered as boogaloo_core:layered. */
    private static BiomeSource decode(String bands) {
        MapCodec<? extends BiomeSource> codec = BuiltInRegistries.BIOME_SOURCE.get(ResourceLocation.parse("boogaloo_core:layered"));
        // RegistryOps with the server's registries lets biome ids in the JSON resolve to holders.
        // getOrThrow fails the test on any decode error.
        return codec.codec().parse(RegistryOps.create(JsonOps.INSTANCE, server.registryAccess()),
                JsonParser.parseString("{\"bands\": " + bands + "}")).getOrThrow();
    }

    private static String at(BiomeSource source, int quartY) {
        Holder<Biome> biome = source.getNoiseBiome(0, quartY, 0, new Climate.Sampler());
        // Reduces the holder to the path of its key, such as solemn_falls_cave.
        return biome.unwrapKey().orElseThrow().location().getPath();
    }

    // WG-18
    @Test
    void layeredBiomeSource() {
        BiomeSource source = decode("[{\"min_y\": 0, \"biome\": \"boogaloo_core:solemn_falls_cave\"},"
                + " {\"min_y\": 64, \"biome\": \"boogaloo_core:solemn_falls_arena\"}]");
        assertInstanceOf(LayeredBiomeSource.class, source);
        // Quart 16 is block 64, exactly the arena band's min_y. Quart 15 is block 60, still in the
        // cave band.
        assertEquals("solemn_falls_arena", at(source, 16));
        assertEquals("solemn_falls_cave", at(source, 15));
    }

    @Test
    void bandsAreSortedAndTheLowestCoversBelow() {
        BiomeSource source = decode("[{\"min_y\": 112, \"biome\": \"boogaloo_core:solemn_falls_arena\"},"
                + " {\"min_y\": 0, \"biome\": \"boogaloo_core:solemn_falls_cave\"},"
                + " {\"min_y\": 32, \"biome\": \"boogaloo_core:solemn_falls_village\"},"
                + " {\"min_y\": 80, \"biome\": \"boogaloo_core:solemn_falls_cave\"}]");
        // Quart -10 is block -40, below every band, so the lowest band (cave at 0) covers it.
        // Quart 8 is block 32 (village), 20 is block 80 (the second cave band), and 28 is block
        // 112 (arena).
        assertEquals("solemn_falls_cave", at(source, -10));
        assertEquals("solemn_falls_village", at(source, 8));
        assertEquals("solemn_falls_cave", at(source, 20));
        assertEquals("solemn_falls_arena", at(source, 28));
        // A biome in two bands is listed once.
        assertEquals(List.of("solemn_falls_cave", "solemn_falls_village", "solemn_falls_arena"),
                ((LayeredBiomeSource) source).collectPossibleBiomes().map(biome -> biome.unwrapKey().orElseThrow().location().getPath()).toList());
        // The Solemn Falls level uses this source.
        assertInstanceOf(LayeredBiomeSource.class, server.getLevel(SolemnFalls.DIMENSION).getChunkSource().getGenerator().getBiomeSource());
    }
}
