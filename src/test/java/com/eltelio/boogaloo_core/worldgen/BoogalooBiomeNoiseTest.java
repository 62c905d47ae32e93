/*
 * Samples the biome noise with the Cavaryn and Thoraxis mixins' constants over grids of block
 * positions. Every sample is checked to lie in [0, 1], and the samples are counted against the
 * mixins' thresholds. Each test then registers only its own biome keys into a fresh frozen
 * registry handed to the static resolver, and checks that the resolver gives holders for those
 * keys. The access is cleared after every test.
 */
package com.eltelio.boogaloo_core.worldgen;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.serialization.Lifecycle;
import java.util.List;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The noise the biome mixins hand their choice to, with the mixins' own parameters and thresholds. */
class BoogalooBiomeNoiseTest {
    /**
     * The resolver's access is static, so clearing it keeps one test's registry from being seen by
     * the next.
     */
    @AfterEach
    void clearAccess() {
        BoogalooAlexsCavesBiomeResolver.setRegistryAccess(null);
    }

    /**
     * Each call replaces any earlier access with a new frozen registry holding only the given
     * keys.
     */
    private static void registerBiomes(ResourceKey<Biome>... keys) {
        MappedRegistry<Biome> biomes = new MappedRegistry<>(Registries.BIOME, Lifecycle.stable());
        for (ResourceKey<Biome> key : keys) {
            Registry.register(biomes, key.location(), new Biome(0.5F));
        }
        BoogalooAlexsCavesBiomeResolver.setRegistryAccess(new RegistryAccess.ImmutableRegistryAccess(List.of(biomes)).freeze());
    }

    /** MultiNoiseBiomeSourceMixin's selector for Cavaryn. */
    private static double cavarynSelector(int x, int y, int z) {
        // The weights 0.70 and 0.30 sum to 1, so when both samples lie in [0, 1] the selector does
        // too. For example, region 1.0 with vertical 0.0 gives 0.70 (toxic), while region 0.0 with
        // vertical 1.0 gives 0.30 (hollows).
        return BoogalooBiomeNoise.sampleRegion(x, z, 68, 29, 211, -157, 0.72D) * 0.70D
                + BoogalooBiomeNoise.sampleVertical(y, 10, 41, -17, 5, 0.55D) * 0.30D;
    }

    // WG-1
    @Test
    void cavarynToxicCavesHollows() {
        registerBiomes(BoogalooAlexsCavesBiomeKeys.CAVARYN_TOXIC_CAVES, BoogalooAlexsCavesBiomeKeys.CAVARYN_FORLORN_HOLLOWS);
        int toxic = 0;
        int hollows = 0;
        int kept = 0;
        // The x and z loops take 58 values each (-200 to 199 in steps of 7), and the y loop takes
        // 9, so 30276 samples are drawn.
        for (int x = -200; x <= 200; x += 7) {
            for (int z = -200; z <= 200; z += 7) {
                for (int y = -16; y <= 16; y += 4) {
                    double selector = cavarynSelector(x, y, z);
                    assertTrue(selector >= 0.0D && selector <= 1.0D, "selector " + selector);
                    // A selector of 0.57 or more counts as toxic, 0.39 or less counts as hollows,
                    // and anything in between keeps the existing biome.
                    if (selector >= 0.57D) toxic++;
                    else if (selector <= 0.39D) hollows++;
                    else kept++;
                }
            }
        }
        // All three outcomes of the mixin occur with its parameters.
        assertTrue(toxic > 0 && hollows > 0 && kept > 0, toxic + " / " + hollows + " / " + kept);
        // This only resolves because registerBiomes put the key in the frozen registry given to
        // the resolver.
        Holder<Biome> toxicCaves = BoogalooAlexsCavesBiomeResolver.cavarynToxicCaves();
        assertTrue(toxicCaves.is(BoogalooAlexsCavesBiomeKeys.CAVARYN_TOXIC_CAVES));
        // The location string pins the namespace and path the mixin's biome must carry.
        assertEquals("integrated_boogaloo:cavaryn_toxic_caves", toxicCaves.unwrapKey().orElseThrow().location().toString());
        assertTrue(BoogalooAlexsCavesBiomeResolver.cavarynForlornHollows().is(BoogalooAlexsCavesBiomeKeys.CAVARYN_FORLORN_HOLLOWS));
    }

    // WG-4
    @Test
    void thoraxisMagneticCaves() {
        registerBiomes(BoogalooAlexsCavesBiomeKeys.THORAXIS_MAGNETIC_CAVES);
        int magnetic = 0;
        int total = 0;
        // The x and z loops take 121 values each (-300 to 300 in steps of 5), giving 14641
        // samples, so the upper bound total / 4 is 3660 after integer division.
        for (int x = -300; x <= 300; x += 5) {
            for (int z = -300; z <= 300; z += 5) {
                double region = BoogalooBiomeNoise.sampleRegion(x, z, 0x30, 0x14, -0x95, 0xE9, 0.74D);
                assertTrue(region >= 0.0D && region <= 1.0D, "region " + region);
                total++;
                // The 0.8 cut-off is the mixin's threshold for placing the magnetic caves.
                if (region >= 0.8D) magnetic++;
            }
        }
        // Region >= 0.8 is reached, in sparse patches.
        assertTrue(magnetic > 0 && magnetic < total / 4, magnetic + " of " + total);
        assertEquals("integrated_boogaloo:thoraxis_magnetic_caves",
                BoogalooAlexsCavesBiomeResolver.thoraxisMagneticCaves().unwrapKey().orElseThrow().location().toString());
    }
}
