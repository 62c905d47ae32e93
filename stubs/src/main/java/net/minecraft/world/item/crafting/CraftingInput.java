// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.crafting.CraftingInput: a width x height grid of stacks.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public class CraftingInput implements RecipeInput {
    public static final CraftingInput EMPTY = new CraftingInput(0, 0, List.of());
    private final int width;
    private final int height;
    private final List<ItemStack> items;

    /**
     * No of() factory or getters in this stub, so only EMPTY can exist, unlike Minecraft.
     */
    private CraftingInput(int width, int height, List<ItemStack> items) {
        this.width = width;
        this.height = height;
        this.items = items;
    }
}
