// Stand-in for the KubeJS mod: dev.latvian.mods.kubejs.recipe.match.ReplacementMatch.
package dev.latvian.mods.kubejs.recipe.match;

public interface ReplacementMatch {
}
