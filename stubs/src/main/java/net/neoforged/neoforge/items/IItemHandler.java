// Stand-in for NeoForge net.neoforged.neoforge.items.IItemHandler: a slotted item inventory.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);
}
