// Stand-in for the Integrated Superheroes mod: com.eltelio.integrated_superheroes.hero.IronManSuits, suit ids per entity as plain state.
package com.eltelio.integrated_superheroes.hero;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

public final class IronManSuits {
    public static final Map<LivingEntity, String> FULL_SUITS = new WeakHashMap<>();

    /** Null when no full suit is worn. */
    public static String fullSuitId(LivingEntity living) {
        return FULL_SUITS.get(living);
    }
}
