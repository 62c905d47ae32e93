/*
 * Checks that PastelRecipeViewerConfig.showAllRecipes is the inverse of its
 * HIDE_UNDISCOVERED_RECIPES setting, which the tests set directly on a server started with the
 * pastel mod.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import com.eltelio.boogaloo_core.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** MIX-24: what the Pastel EMI/JEI unlock mixins ask PastelRecipeViewerConfig. */
class PastelRecipeViewerConfigMixinJobTest {
    @BeforeAll
    static void start() {
        TestServer.start(Set.of("pastel"));
    }

    // MIX-24
    @Test
    void recipesShownWhenNotHidden() {
        PastelRecipeViewerConfig.HIDE_UNDISCOVERED_RECIPES.set(false);
        assertTrue(PastelRecipeViewerConfig.showAllRecipes());
    }

    // hide_undiscovered_recipes on brings Pastel's own gate back.
    @Test
    void hiddenWhenConfigured() {
        PastelRecipeViewerConfig.HIDE_UNDISCOVERED_RECIPES.set(true);
        assertFalse(PastelRecipeViewerConfig.showAllRecipes());
        // Sets the value back to false so that a later test does not start with recipes hidden.
        PastelRecipeViewerConfig.HIDE_UNDISCOVERED_RECIPES.set(false);
    }
}
