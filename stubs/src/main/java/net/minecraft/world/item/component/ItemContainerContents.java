// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.component.ItemContainerContents: stacks stored inside an item.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class ItemContainerContents {
    public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());
    private final List<ItemStack> items;

    private ItemContainerContents(List<ItemStack> items) {
        this.items = items;
    }

    /**
     * Keeps trailing empty stacks and never returns EMPTY in this stub, unlike Minecraft, which
     * trims them.
     */
    public static ItemContainerContents fromItems(List<ItemStack> stacks) {
        List<ItemStack> copies = new ArrayList<>(stacks.size());
        for (ItemStack stack : stacks) {
            copies.add(stack.copy());
        }
        return new ItemContainerContents(List.copyOf(copies));
    }

    public Iterable<ItemStack> nonEmptyItems() {
        List<ItemStack> result = new ArrayList<>();
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) {
                result.add(stack);
            }
        }
        return result;
    }
}
