// Stand-in for the Anthology mod: com.eltelio.anthology.time.TimeDilationHooks, keeps the registered field exclusions.
package com.eltelio.anthology.time;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiPredicate;

import net.minecraft.world.entity.Entity;

public final class TimeDilationHooks {
    private static final List<BiPredicate<TimeDilationFieldEntity, Entity>> EXCLUSIONS = new CopyOnWriteArrayList<>();

    public static void addFieldExclusion(BiPredicate<TimeDilationFieldEntity, Entity> exclusion) {
        EXCLUSIONS.add(exclusion);
    }

    public static boolean isExcluded(TimeDilationFieldEntity field, Entity entity) {
        for (BiPredicate<TimeDilationFieldEntity, Entity> exclusion : EXCLUSIONS) {
            if (exclusion.test(field, entity)) {
                return true;
            }
        }
        return false;
    }
}
