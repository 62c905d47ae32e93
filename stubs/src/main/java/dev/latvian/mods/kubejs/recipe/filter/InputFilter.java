// Stand-in for the KubeJS mod: dev.latvian.mods.kubejs.recipe.filter.InputFilter.
package dev.latvian.mods.kubejs.recipe.filter;

import dev.latvian.mods.kubejs.recipe.match.ReplacementMatchInfo;

public record InputFilter(ReplacementMatchInfo match) implements RecipeFilter {
    @Override
    public boolean test(RecipeMatchContext cx) {
        return cx.recipe().hasInput(cx, match);
    }
}
