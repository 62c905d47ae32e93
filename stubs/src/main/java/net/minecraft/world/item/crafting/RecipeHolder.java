// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.crafting.RecipeHolder.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

/**
 * Equality compares the value too here; Minecraft compares only the id.
 */
public record RecipeHolder<T extends Recipe<?>>(ResourceLocation id, T value) {
}
