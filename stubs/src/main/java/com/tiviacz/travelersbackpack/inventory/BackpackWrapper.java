// Stand-in for Traveler's Backpack: com.tiviacz.travelersbackpack.inventory.BackpackWrapper, backpack stack, storage and ability switch as plain state.
package com.tiviacz.travelersbackpack.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class BackpackWrapper {
    private final ItemStack backpackStack;
    private final SimpleContainer storage;
    private boolean abilityEnabled = true;

    public BackpackWrapper(ItemStack backpackStack, int size) {
        this.backpackStack = backpackStack;
        this.storage = new SimpleContainer(size);
    }

    public ItemStack getBackpackStack() {
        return backpackStack;
    }

    public boolean isAbilityEnabled() {
        return abilityEnabled;
    }

    public void setAbilityEnabled(boolean abilityEnabled) {
        this.abilityEnabled = abilityEnabled;
    }
}
