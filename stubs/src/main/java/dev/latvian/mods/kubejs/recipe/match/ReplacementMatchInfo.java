// Stand-in for the KubeJS mod: dev.latvian.mods.kubejs.recipe.match.ReplacementMatchInfo, plain record.
package dev.latvian.mods.kubejs.recipe.match;

public record ReplacementMatchInfo(ReplacementMatch match, boolean exact) {
}
