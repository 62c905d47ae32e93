// Stand-in for the KubeJS mod: dev.latvian.mods.kubejs.recipe.component.RecipeComponentValue, plain holder.
package dev.latvian.mods.kubejs.recipe.component;

public class RecipeComponentValue<T> {
    public T value;

    public RecipeComponentValue(T value) {
        this.value = value;
    }
}
