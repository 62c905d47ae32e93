// Stand-in for the MFFS mod: dev.su5ed.mffs.util.inventory.InventorySlot, one stack as plain state.
package dev.su5ed.mffs.util.inventory;

import net.minecraft.world.item.ItemStack;

public class InventorySlot {
    private ItemStack item = ItemStack.EMPTY;

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }
}
