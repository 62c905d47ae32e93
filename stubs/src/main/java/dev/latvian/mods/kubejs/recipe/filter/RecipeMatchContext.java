// Stand-in for the KubeJS mod: dev.latvian.mods.kubejs.recipe.filter.RecipeMatchContext.
package dev.latvian.mods.kubejs.recipe.filter;

import dev.latvian.mods.kubejs.recipe.KubeRecipe;
import dev.latvian.mods.rhino.Context;

public interface RecipeMatchContext {
    KubeRecipe recipe();

    record Impl(Context cx, KubeRecipe recipe) implements RecipeMatchContext {
    }
}
