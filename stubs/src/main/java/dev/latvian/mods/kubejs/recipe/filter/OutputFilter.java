// Stand-in for the KubeJS mod: dev.latvian.mods.kubejs.recipe.filter.OutputFilter (private match field, read through an accessor).
// Also plays the applied accessor mixin KubeOutputFilterAccessor (no Mixin service runs here): its getter reads match.
package dev.latvian.mods.kubejs.recipe.filter;

import dev.latvian.mods.kubejs.recipe.match.ReplacementMatchInfo;

public class OutputFilter implements RecipeFilter, com.eltelio.boogaloo_core.neoforge.mixins.KubeOutputFilterAccessor {
    private final ReplacementMatchInfo match;

    public OutputFilter(ReplacementMatchInfo match) {
        this.match = match;
    }

    @Override
    public boolean test(RecipeMatchContext cx) {
        return cx.recipe().hasOutput(cx, match);
    }

    @Override
    public ReplacementMatchInfo boogalooCore$match() {
        return match;
    }
}
