package com.eltelio.boogaloo_core.neoforge.compat;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Config for how EMI and JEI show Pastel recipes the player has not discovered yet.
 *
 * <p>By default every recipe shows; {@code hide_undiscovered_recipes} turns
 * Pastel's "You have not discovered this recipe yet" screen back on.
 */
public final class PastelRecipeViewerConfig {
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.BooleanValue HIDE_UNDISCOVERED_RECIPES;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        builder.push("recipe_viewers");
        HIDE_UNDISCOVERED_RECIPES = builder.comment(
                        "Show Pastel's \"You have not discovered this recipe yet\" screen in EMI and JEI",
                        "until the recipe's advancement is earned. Off shows every Pastel recipe.")
                .define("hide_undiscovered_recipes", false);
        builder.pop();
        SPEC = builder.build();
    }

    /** Falls back to the default (show all) before the config is loaded. */
    public static boolean showAllRecipes() {
        // Reading a ModConfigSpec value before it is loaded throws, so isLoaded is checked first
        // and the default is returned until then.
        return !SPEC.isLoaded() || !HIDE_UNDISCOVERED_RECIPES.get();
    }

    private PastelRecipeViewerConfig() {
    }
}
