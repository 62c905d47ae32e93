// Stand-in for Minecraft 1.21.1 net.minecraft.core.particles.ParticleOptions: a particle with its parameters.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
