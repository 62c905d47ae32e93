// Stand-in for the KubeJS mod: dev.latvian.mods.kubejs.recipe.filter.RecipeFilter.
package dev.latvian.mods.kubejs.recipe.filter;

@FunctionalInterface
public interface RecipeFilter {
    boolean test(RecipeMatchContext cx);
}
