/*
 * Checks that KubeRecipeIndex narrows the recipes a KubeJS input filter must scan, and that the
 * filter-index mixin picks up a recipe swapped in under an existing id. A test server with KubeJS
 * is started once, and its registry access is shared by every test. Each recipe is built with one
 * input value: a stack, an ingredient, or a list of both. The mixin's private candidate method is
 * reached by reflection, with an Operation that returns the recipe map's values.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.boogaloo_core.neoforge.mixins.KubeRecipeFilterIndexMixin;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.latvian.mods.kubejs.recipe.KubeRecipe;
import dev.latvian.mods.kubejs.recipe.component.RecipeComponentValue;
import dev.latvian.mods.kubejs.recipe.filter.AndFilter;
import dev.latvian.mods.kubejs.recipe.filter.InputFilter;
import dev.latvian.mods.kubejs.recipe.filter.OrFilter;
import dev.latvian.mods.kubejs.recipe.filter.RecipeFilter;
import dev.latvian.mods.kubejs.recipe.filter.RecipeMatchContext;
import dev.latvian.mods.kubejs.recipe.match.ReplacementMatch;
import dev.latvian.mods.kubejs.recipe.match.ReplacementMatchInfo;
import dev.latvian.mods.kubejs.util.RegistryAccessContainer;
import dev.latvian.mods.rhino.Context;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** MIX-32 through input filters; output filters are in KubeRecipeIndexOutputTest. */
class KubeRecipeIndexTest {
    /**
     * Set once in start before any test runs, then passed to every index build and wrapped for the
     * mixin.
     */
    private static RegistryAccess access;

    /** A KubeJS item match of one item. */
    private record ItemMatch(Item item) implements ReplacementMatch, ItemLike {
        /**
         * Returns the wrapped item, so each match names exactly one item.
         */
        @Override
        public Item asItem() {
            return item;
        }
    }

    @BeforeAll
    static void start() {
        // Only the kubejs mod is requested.
        access = TestServer.start(Set.of("kubejs")).registryAccess();
    }

    /**
     * Builds a bare recipe whose sole input value is the given object. Only inputValues is set.
     */
    private static KubeRecipe recipe(Object input) {
        KubeRecipe recipe = new KubeRecipe();
        recipe.inputValues = new RecipeComponentValue<?>[] {new RecipeComponentValue<>(input)};
        return recipe;
    }

    private static InputFilter input(Item item) {
        return new InputFilter(new ReplacementMatchInfo(new ItemMatch(item), false));
    }

    // MIX-32
    @Test
    void filterScansOnlyTheMatchingRecipe() {
        KubeRecipe diamond = recipe(new ItemStack(Items.DIAMOND));
        KubeRecipe emerald = recipe(Ingredient.of(Items.EMERALD));
        // Emerald's input is an Ingredient and diamond's is a stack; a diamond filter should yield
        // only diamond.
        KubeRecipeIndex index = KubeRecipeIndex.build(List.of(diamond, emerald), access);
        assertEquals(List.of(diamond), index.candidates(input(Items.DIAMOND)));
    }

    // A tag input or a class with its own matching is always a candidate; a changed recipe too; OR unites,
    // AND intersects and skips an unindexable branch; a filter that can't be indexed means a full scan.
    @Test
    void unknownRecipesAndCombinedFilters() {
        // The list input holds both a diamond and a stick, so this recipe should answer filters
        // for either item.
        KubeRecipe diamond = recipe(List.of(new ItemStack(Items.DIAMOND), Ingredient.of(Items.STICK)));
        KubeRecipe emerald = recipe(new ItemStack(Items.EMERALD));
        KubeRecipe tagged = recipe(Ingredient.of(TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace("planks"))));
        KubeRecipe custom = new KubeRecipe() {
            @Override
            public boolean hasInput(RecipeMatchContext cx, ReplacementMatchInfo match) {
                return true;
            }
        };
        KubeRecipe apple = recipe(new ItemStack(Items.APPLE));
        KubeRecipeIndex index = KubeRecipeIndex.build(List.of(diamond, emerald, tagged, custom, apple), access);

        // Stick reaches diamond through its list; tagged and custom come along as
        // always-candidates, and results keep build order.
        assertEquals(List.of(diamond, tagged, custom), index.candidates(input(Items.STICK)));
        // While changed is set, apple is a candidate even for an emerald filter. It is reset
        // afterwards so later assertions are unaffected.
        apple.changed = true;
        assertEquals(List.of(emerald, tagged, custom, apple), index.candidates(input(Items.EMERALD)));
        apple.changed = false;
        // The union of the diamond and emerald sets plus the always-candidates, still in build
        // order.
        assertEquals(List.of(diamond, emerald, tagged, custom),
                index.candidates(new OrFilter(List.of(input(Items.DIAMOND), input(Items.EMERALD)))));
        RecipeFilter any = cx -> true;
        // The cx -> true branch is skipped. Diamond intersected with stick leaves the diamond
        // recipe, plus tagged and custom.
        assertEquals(List.of(diamond, tagged, custom),
                index.candidates(new AndFilter(List.of(input(Items.DIAMOND), any, input(Items.STICK)))));
        // Null tells the caller to scan every recipe.
        assertNull(index.candidates(any));
        // One unindexable OR branch makes the whole union unindexable.
        assertNull(index.candidates(new OrFilter(List.of(input(Items.DIAMOND), any))));
    }

    // A recipe replaced under its id keeps the count, yet the next filter in the same reload sees the new one.
    @Test
    void aRecipeReplacedUnderItsIdIsIndexedAfresh() throws ReflectiveOperationException {
        // The empty anonymous subclass gives an instance of the mixin type. Registries must be set
        // before the first call.
        KubeRecipeFilterIndexMixin event = new KubeRecipeFilterIndexMixin() {};
        event.registries = new RegistryAccessContainer(access);
        Method candidates = KubeRecipeFilterIndexMixin.class.getDeclaredMethod("boogalooCore$indexedCandidates",
                Map.class, Operation.class, Context.class, RecipeFilter.class);
        candidates.setAccessible(true);
        // Unchecked cast of the first argument. It returns the map's values in insertion order.
        Operation<Collection<KubeRecipe>> values = args -> ((Map<?, KubeRecipe>) args[0]).values();
        Map<ResourceLocation, KubeRecipe> recipes = new LinkedHashMap<>();
        KubeRecipe diamond = recipe(new ItemStack(Items.DIAMOND));
        recipes.put(ResourceLocation.withDefaultNamespace("diamond"), diamond);
        recipes.put(ResourceLocation.withDefaultNamespace("emerald"), recipe(new ItemStack(Items.EMERALD)));
        assertEquals(List.of(diamond), candidates.invoke(event, recipes, values, new Context(), input(Items.DIAMOND)));

        KubeRecipe replaced = recipe(new ItemStack(Items.DIAMOND));
        // Putting under the existing emerald id leaves the map at two entries, yet the second call
        // must find the replacement's diamond.
        recipes.put(ResourceLocation.withDefaultNamespace("emerald"), replaced);
        assertEquals(List.of(diamond, replaced), candidates.invoke(event, recipes, values, new Context(), input(Items.DIAMOND)));
    }
}
