// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.crafting.SingleRecipeInput.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public record SingleRecipeInput(ItemStack item) implements RecipeInput {
}
