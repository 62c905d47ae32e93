// Stand-in for the Integrated Superheroes mod: com.eltelio.integrated_superheroes.gauntlet.GauntletFx, sends plain dust particles.
package com.eltelio.integrated_superheroes.gauntlet;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public final class GauntletFx {
    public static DustParticleOptions dust(String stone, float size) {
        Vector3f color = "reality".equals(stone) ? new Vector3f(0.85F, 0.05F, 0.1F) : new Vector3f(1.0F, 1.0F, 1.0F);
        return new DustParticleOptions(color, size);
    }

    public static void burst(ServerLevel level, Vec3 pos, String stone, int count, double spread) {
        level.sendParticles(dust(stone, 1.0F), pos.x, pos.y, pos.z, count, spread, spread, spread, 0.0D);
    }

    public static void ring(ServerLevel level, Vec3 center, double radius, String stone) {
        DustParticleOptions dust = dust(stone, 1.0F);
        for (int i = 0; i < 24; i++) {
            double angle = i * Math.PI * 2.0D / 24.0D;
            level.sendParticles(dust, center.x + Math.cos(angle) * radius, center.y, center.z + Math.sin(angle) * radius,
                    1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    public static void line(ServerLevel level, ParticleOptions particle, Vec3 from, Vec3 to, int points, float spread) {
        for (int i = 0; i <= points; i++) {
            Vec3 p = from.lerp(to, points == 0 ? 0.0D : (double) i / points);
            level.sendParticles(particle, p.x, p.y, p.z, 1, spread, spread, spread, 0.0D);
        }
    }

    public static void box(ServerLevel level, ParticleOptions particle, Vec3 low, Vec3 high, int perEdge) {
        double[] xs = {low.x, high.x};
        double[] ys = {low.y, high.y};
        double[] zs = {low.z, high.z};
        for (double x : xs) {
            for (double y : ys) {
                for (double z : zs) {
                    level.sendParticles(particle, x, y, z, perEdge, 0.0D, 0.0D, 0.0D, 0.0D);
                }
            }
        }
    }
}
