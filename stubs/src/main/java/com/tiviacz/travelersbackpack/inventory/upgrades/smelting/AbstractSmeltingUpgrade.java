// Stand-in for Traveler's Backpack: com.tiviacz.travelersbackpack.inventory.upgrades.smelting.AbstractSmeltingUpgrade, burn and cook progress as plain state.
package com.tiviacz.travelersbackpack.inventory.upgrades.smelting;

import com.tiviacz.travelersbackpack.inventory.UpgradeManager;
import com.tiviacz.travelersbackpack.inventory.upgrades.UpgradeBase;

import net.minecraft.world.item.ItemStack;

public abstract class AbstractSmeltingUpgrade<T> extends UpgradeBase<T> {
    protected ItemStack fuel = ItemStack.EMPTY;
    protected boolean cooking;
    protected int burnTime;
    protected int burnDuration;

    protected AbstractSmeltingUpgrade(UpgradeManager manager) {
        super(manager);
    }

    public boolean isCooking() {
        return cooking;
    }

    public void setCooking(boolean cooking) {
        this.cooking = cooking;
    }

    public boolean hasFuel() {
        return !fuel.isEmpty();
    }

    public int getBurnDuration(ItemStack fuel) {
        return fuel.isEmpty() ? 0 : 200;
    }

    public void startBurning() {
        burnDuration = getBurnDuration(fuel);
        burnTime = burnDuration;
        shrinkFuelSlot();
    }

    public void shrinkFuelSlot() {
        fuel.shrink(1);
    }

    public void finishBurning() {
        burnTime = 0;
    }
}
