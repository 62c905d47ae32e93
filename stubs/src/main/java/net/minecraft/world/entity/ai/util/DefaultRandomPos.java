// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.ai.util.DefaultRandomPos: deterministic "away" positions.
package net.minecraft.world.entity.ai.util;

import javax.annotation.Nullable;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class DefaultRandomPos {
    // Stand-in: the point straight away from the given position at the horizontal range.
    @Nullable
    public static Vec3 getPosAway(PathfinderMob mob, int radius, int verticalDistance, Vec3 vectorPosition) {
        Vec3 away = mob.position().subtract(vectorPosition);
        Vec3 flat = new Vec3(away.x, 0.0, away.z);
        if (flat.lengthSqr() < 1.0E-7) {
            return null;
        }
        return mob.position().add(flat.normalize().scale(radius));
    }
}
