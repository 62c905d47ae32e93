// Stand-in for the BDA mod: com.bda.common.entity.dragon.DragonFearSystem, records fear pulses.
package com.bda.common.entity.dragon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;

public final class DragonFearSystem {
    public static final List<LivingEntity> PULSES = new ArrayList<>();

    public static void pulse(LivingEntity source) {
        PULSES.add(source);
    }
}
