// Stand-in for the Anthology mod: com.eltelio.anthology.time.TimeDilationApi, personal time rates per entity and source as plain state.
package com.eltelio.anthology.time;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

public final class TimeDilationApi {
    private static final Map<LivingEntity, Map<String, Double>> RATES = new WeakHashMap<>();

    public static void setPersonalRate(LivingEntity entity, String source, double rate) {
        RATES.computeIfAbsent(entity, e -> new HashMap<>()).put(source, rate);
    }

    /** 1.0 when the source set no rate. */
    public static double getPersonalRate(LivingEntity entity, String source) {
        Map<String, Double> rates = RATES.get(entity);
        return rates == null ? 1.0D : rates.getOrDefault(source, 1.0D);
    }

    public static void clearPersonalRate(LivingEntity entity, String source) {
        Map<String, Double> rates = RATES.get(entity);
        if (rates != null) {
            rates.remove(source);
        }
    }
}
