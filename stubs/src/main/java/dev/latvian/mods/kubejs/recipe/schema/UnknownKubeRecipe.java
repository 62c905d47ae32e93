// Stand-in for the KubeJS mod: dev.latvian.mods.kubejs.recipe.schema.UnknownKubeRecipe.
package dev.latvian.mods.kubejs.recipe.schema;

import dev.latvian.mods.kubejs.recipe.KubeRecipe;

public class UnknownKubeRecipe extends KubeRecipe {
}
