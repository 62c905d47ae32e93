// Stand-in for the Hats mod: com.astryxion.hats.common.hat.HatManager, the worn hat per entity as plain state.
package com.astryxion.hats.common.hat;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class HatManager {
    private static final Map<LivingEntity, ItemStack> HATS = new WeakHashMap<>();

    public static boolean hasHat(LivingEntity entity) {
        return !getHatStack(entity).isEmpty();
    }

    public static ItemStack getHatStack(LivingEntity entity) {
        return HATS.getOrDefault(entity, ItemStack.EMPTY);
    }

    public static void setHatStack(LivingEntity entity, ItemStack stack) {
        HATS.put(entity, stack);
    }
}
