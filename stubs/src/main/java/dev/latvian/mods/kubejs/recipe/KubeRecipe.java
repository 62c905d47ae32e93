// Stand-in for the KubeJS mod: dev.latvian.mods.kubejs.recipe.KubeRecipe, values and flags as plain state.
package dev.latvian.mods.kubejs.recipe;

import dev.latvian.mods.kubejs.recipe.component.RecipeComponentValue;
import dev.latvian.mods.kubejs.recipe.filter.RecipeMatchContext;
import dev.latvian.mods.kubejs.recipe.match.ReplacementMatchInfo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;

public class KubeRecipe {
    public ResourceLocation id;
    public boolean removed;
    public boolean changed;
    public RecipeComponentValue<?>[] inputValues = new RecipeComponentValue<?>[0];
    public RecipeComponentValue<?>[] outputValues = new RecipeComponentValue<?>[0];
    public Recipe<?> originalRecipe;

    public RecipeComponentValue<?>[] inputValues() {
        return inputValues;
    }

    public RecipeComponentValue<?>[] outputValues() {
        return outputValues;
    }

    public Recipe<?> getOriginalRecipe() {
        return originalRecipe;
    }

    public boolean hasInput(RecipeMatchContext cx, ReplacementMatchInfo match) {
        return contains(inputValues, match);
    }

    public boolean hasOutput(RecipeMatchContext cx, ReplacementMatchInfo match) {
        return contains(outputValues, match);
    }

    private static boolean contains(RecipeComponentValue<?>[] values, ReplacementMatchInfo match) {
        for (RecipeComponentValue<?> value : values) {
            if (value.value != null && value.value.equals(match.match())) {
                return true;
            }
        }
        return false;
    }
}
