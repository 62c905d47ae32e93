// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.crafting.RecipeType: registered into BuiltInRegistries.RECIPE_TYPE
// (SMELTING is typed by Recipe<SingleRecipeInput>, not SmeltingRecipe).
package net.minecraft.world.item.crafting;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<Recipe<SingleRecipeInput>> SMELTING = register("smelting");

    static <T extends Recipe<?>> RecipeType<T> register(String name) {
        // toString here gives the namespaced id (minecraft:smelting); Minecraft's register gives
        // the bare name (smelting).
        return Registry.register(BuiltInRegistries.RECIPE_TYPE, ResourceLocation.withDefaultNamespace(name), simple(ResourceLocation.withDefaultNamespace(name)));
    }

    static <T extends Recipe<?>> RecipeType<T> simple(ResourceLocation id) {
        return new RecipeType<>() {
            @Override
            public String toString() {
                return id.toString();
            }
        };
    }
}
