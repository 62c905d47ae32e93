// Stand-in for the KubeJS mod: dev.latvian.mods.kubejs.recipe.RecipesKubeEvent, recipes by id as plain state.
package dev.latvian.mods.kubejs.recipe;

import dev.latvian.mods.kubejs.util.RegistryAccessContainer;

public class RecipesKubeEvent {
    public final RegistryAccessContainer registries;

    public RecipesKubeEvent(RegistryAccessContainer registries) {
        this.registries = registries;
    }
}
