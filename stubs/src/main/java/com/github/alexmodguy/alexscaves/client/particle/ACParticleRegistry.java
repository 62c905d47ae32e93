// Stand-in for the Alex's Caves mod: com.github.alexmodguy.alexscaves.client.particle.ACParticleRegistry, only the particle handles used.
package com.github.alexmodguy.alexscaves.client.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DeferredHolder;

public final class ACParticleRegistry {
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> WATER_TREMOR = particle("water_tremor");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> FORSAKEN_SONAR_LARGE = particle("forsaken_sonar_large");

    private static DeferredHolder<ParticleType<?>, SimpleParticleType> particle(String name) {
        return DeferredHolder.create(Registries.PARTICLE_TYPE, ResourceLocation.fromNamespaceAndPath("alexscaves", name));
    }
}
