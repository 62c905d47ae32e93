// Stand-in for NeoForge net.neoforged.neoforge.common.crafting.SizedIngredient: an ingredient with a count.
package net.neoforged.neoforge.common.crafting;

import net.minecraft.world.item.crafting.Ingredient;

public final class SizedIngredient {
    private final Ingredient ingredient;
    private final int count;

    /**
     * The count is not checked here; NeoForge rejects counts below one.
     */
    public SizedIngredient(Ingredient ingredient, int count) {
        this.ingredient = ingredient;
        this.count = count;
    }

    public Ingredient ingredient() {
        return ingredient;
    }
}
