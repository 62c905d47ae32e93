// Stand-in for the Anthology mod: com.eltelio.anthology.gravity.GravityApi, forced gravity per entity as plain state.
package com.eltelio.anthology.gravity;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;

public final class GravityApi {
    private static final Map<Entity, GravityDirection> FORCED = new WeakHashMap<>();

    public static void setForcedGravityDirection(Entity entity, GravityDirection direction, GravityTransition transition) {
        FORCED.put(entity, direction);
    }

    public static void clearForcedGravity(Entity entity) {
        FORCED.remove(entity);
    }

    /** DOWN when nothing is forced. */
    public static GravityDirection getGravityDirection(Entity entity) {
        return FORCED.getOrDefault(entity, GravityDirection.DOWN);
    }
}
