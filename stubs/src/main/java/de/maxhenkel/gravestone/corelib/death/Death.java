// Stand-in for the Gravestone mod: de.maxhenkel.gravestone.corelib.death.Death, the stored item lists of one death.
package de.maxhenkel.gravestone.corelib.death;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Death {
    private final NonNullList<ItemStack> mainInventory;
    private final NonNullList<ItemStack> armorInventory;
    private final NonNullList<ItemStack> offHandInventory;
    private final NonNullList<ItemStack> additionalItems;

    public Death(NonNullList<ItemStack> mainInventory, NonNullList<ItemStack> armorInventory,
            NonNullList<ItemStack> offHandInventory, NonNullList<ItemStack> additionalItems) {
        this.mainInventory = mainInventory;
        this.armorInventory = armorInventory;
        this.offHandInventory = offHandInventory;
        this.additionalItems = additionalItems;
    }

    public NonNullList<ItemStack> getMainInventory() {
        return mainInventory;
    }

    public NonNullList<ItemStack> getArmorInventory() {
        return armorInventory;
    }

    public NonNullList<ItemStack> getOffHandInventory() {
        return offHandInventory;
    }

    public NonNullList<ItemStack> getAdditionalItems() {
        return additionalItems;
    }
}
