// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.EntityGetter: entity queries.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;
import org.jetbrains.annotations.Nullable;

public interface EntityGetter {
    List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate);

    <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> predicate);

    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box, Predicate<? super T> predicate) {
        return getEntities(EntityTypeTest.forClass(clazz), box, predicate);
    }

    List<? extends Player> players();

    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box) {
        // Matches every entity, spectators included; Minecraft's two-argument form filters with
        // its no-spectators selector.
        return getEntitiesOfClass(clazz, box, e -> true);
    }

    @Nullable
    default Player getNearestPlayer(double x, double y, double z, double distance, @Nullable Predicate<Entity> predicate) {
        double best = -1.0;
        Player nearest = null;
        for (Player player : players()) {
            if (predicate == null || predicate.test(player)) {
                double d = player.distanceToSqr(x, y, z);
                if ((distance < 0.0 || d < distance * distance) && (best == -1.0 || d < best)) {
                    best = d;
                    nearest = player;
                }
            }
        }
        return nearest;
    }

    @Nullable
    default Player getNearestPlayer(Entity entity, double distance) {
        return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), distance, false);
    }

    @Nullable
    default Player getNearestPlayer(double x, double y, double z, double distance, boolean creativePlayers) {
        Predicate<Entity> predicate = e -> !e.isSpectator() && (!creativePlayers || !((Player) e).isCreative());
        return getNearestPlayer(x, y, z, distance, predicate);
    }

    default boolean hasNearbyAlivePlayer(double x, double y, double z, double distance) {
        for (Player player : players()) {
            // A negative distance is squared like any other here, so it limits by its absolute
            // value; Minecraft treats a negative distance as no limit.
            if (!player.isSpectator() && player.isAlive() && player.distanceToSqr(x, y, z) < distance * distance) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    default Player getPlayerByUUID(UUID uuid) {
        for (Player player : players()) {
            if (uuid.equals(player.getUUID())) {
                return player;
            }
        }
        return null;
    }
}
