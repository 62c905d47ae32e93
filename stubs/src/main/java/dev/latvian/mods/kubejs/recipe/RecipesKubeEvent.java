// Stand-in for the KubeJS mod: dev.latvian.mods.kubejs.recipe.RecipesKubeEvent, recipes by id as plain state.
package dev.latvian.mods.kubejs.recipe;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import dev.latvian.mods.kubejs.recipe.filter.RecipeFilter;
import dev.latvian.mods.kubejs.recipe.filter.RecipeMatchContext;
import dev.latvian.mods.kubejs.util.RegistryAccessContainer;
import dev.latvian.mods.rhino.Context;
import net.minecraft.resources.ResourceLocation;

public class RecipesKubeEvent {
    public final RegistryAccessContainer registries;
    public final Map<ResourceLocation, KubeRecipe> originalRecipes = new LinkedHashMap<>();

    public RecipesKubeEvent(RegistryAccessContainer registries) {
        this.registries = registries;
    }

    public Stream<KubeRecipe> recipeStream(Context cx, RecipeFilter filter) {
        return originalRecipes.values().stream().filter(r -> !r.removed && filter.test(new RecipeMatchContext.Impl(cx, r)));
    }
}
