// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.projectile.ProjectileUtil: ray tests against entity boxes.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    @Nullable
    public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 startVec, Vec3 endVec, AABB boundingBox,
            Predicate<Entity> filter, double distance) {
        double best = distance;
        Entity hitEntity = null;
        Vec3 hitVec = null;
        for (Entity candidate : shooter.level().getEntities(shooter, boundingBox, filter)) {
            // Unlike the game, this box is not inflated by the candidate's pick radius, and
            // entities riding with the shooter get no special case.
            AABB box = candidate.getBoundingBox();
            if (box == null) {
                continue;
            }
            Optional<Vec3> clip = box.clip(startVec, endVec);
            if (box.contains(startVec)) {
                if (best >= 0.0) {
                    hitEntity = candidate;
                    hitVec = clip.orElse(startVec);
                    best = 0.0;
                }
            } else if (clip.isPresent()) {
                double dist = startVec.distanceToSqr(clip.get());
                if (dist < best || best == 0.0) {
                    hitEntity = candidate;
                    hitVec = clip.get();
                    best = dist;
                }
            }
        }
        return hitEntity == null ? null : new EntityHitResult(hitEntity, hitVec);
    }
}
