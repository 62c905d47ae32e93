// Stand-in for the Integrated Superheroes mod: com.eltelio.integrated_superheroes.api.TimeFreezeApi, the running freeze as plain state.
package com.eltelio.integrated_superheroes.api;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

public final class TimeFreezeApi {
    /** Caster id to the freeze length in ticks. */
    public static final Map<UUID, Integer> FROZEN_BY = new ConcurrentHashMap<>();
    /** A test sets this to false to make every freeze fail. */
    public static boolean available = true;

    /** False when freezing is unavailable or the caster already holds a freeze. */
    public static boolean freeze(ServerPlayer caster, int ticks) {
        if (!available) {
            return false;
        }
        return FROZEN_BY.putIfAbsent(caster.getUUID(), ticks) == null;
    }
}
