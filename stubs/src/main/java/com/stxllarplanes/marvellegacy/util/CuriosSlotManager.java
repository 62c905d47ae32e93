// Stand-in for the Marvel Legacy mod: com.stxllarplanes.marvellegacy.util.CuriosSlotManager, Curios slot contents as plain state.
package com.stxllarplanes.marvellegacy.util;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class CuriosSlotManager {
    public static final Map<LivingEntity, Map<String, ItemStack>> SLOTS = new WeakHashMap<>();

    public static ItemStack getStackBySlot(LivingEntity entity, String slotName) {
        return SLOTS.getOrDefault(entity, new HashMap<>()).getOrDefault(slotName, ItemStack.EMPTY);
    }
}
