// Stand-in for the KubeJS mod: dev.latvian.mods.kubejs.recipe.filter.AndFilter.
package dev.latvian.mods.kubejs.recipe.filter;

import java.util.List;

public class AndFilter implements RecipeFilter {
    public final List<RecipeFilter> list;

    public AndFilter(List<RecipeFilter> list) {
        this.list = list;
    }

    @Override
    public boolean test(RecipeMatchContext cx) {
        return list.stream().allMatch(f -> f.test(cx));
    }
}
