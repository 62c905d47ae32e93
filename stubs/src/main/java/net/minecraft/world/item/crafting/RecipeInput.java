// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.crafting.RecipeInput.
package net.minecraft.world.item.crafting;

public interface RecipeInput {
}
