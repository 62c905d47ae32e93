// Stand-in for the KubeJS mod: dev.latvian.mods.kubejs.recipe.filter.OrFilter.
package dev.latvian.mods.kubejs.recipe.filter;

import java.util.List;

public class OrFilter implements RecipeFilter {
    public final List<RecipeFilter> list;

    public OrFilter(List<RecipeFilter> list) {
        this.list = list;
    }

    @Override
    public boolean test(RecipeMatchContext cx) {
        return list.stream().anyMatch(f -> f.test(cx));
    }
}
