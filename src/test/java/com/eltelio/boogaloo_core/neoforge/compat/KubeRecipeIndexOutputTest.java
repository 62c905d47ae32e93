/*
 * Tests how `KubeRecipeIndex` answers an `OutputFilter`. `candidates` returns, in list order, the
 * recipes whose outputs might match the filter's item, or null when the match is not an item,
 * meaning every recipe must be scanned. Recipes are built by hand with one output value and one
 * input value, or as `UnknownKubeRecipe`s, and the index is built once per test against the
 * server's registry access.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.eltelio.boogaloo_core.TestServer;

import dev.latvian.mods.kubejs.recipe.KubeRecipe;
import dev.latvian.mods.kubejs.recipe.component.RecipeComponentValue;
import dev.latvian.mods.kubejs.recipe.filter.OutputFilter;
import dev.latvian.mods.kubejs.recipe.match.ReplacementMatch;
import dev.latvian.mods.kubejs.recipe.match.ReplacementMatchInfo;
import dev.latvian.mods.kubejs.recipe.schema.UnknownKubeRecipe;

import java.util.List;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** MIX-32 through output filters, whose match is read through KubeOutputFilterAccessor. */
class KubeRecipeIndexOutputTest {
    /**
     * Three plain items, created here and never registered, give each recipe's output and input a
     * distinct item.
     */
    private static final Item STONE = new Item(new Item.Properties());
    private static final Item DIRT = new Item(new Item.Properties());
    private static final Item COBBLESTONE = new Item(new Item.Properties());
    private static RegistryAccess access;

    /** A KubeJS item match of one item. */
    private record ItemMatch(Item item) implements ReplacementMatch, ItemLike {
        @Override
        public Item asItem() {
            return item;
        }
    }

    /** The vanilla recipe an unknown KubeJS recipe wraps: only its result matters here. */
    private record Original(ItemStack result) implements Recipe<RecipeInput> {
        @Override public boolean matches(RecipeInput input, Level level) { return false; }
        @Override public ItemStack assemble(RecipeInput input, HolderLookup.Provider registries) { return result.copy(); }
        @Override public boolean canCraftInDimensions(int width, int height) { return true; }
        @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }
        @Override public RecipeSerializer<?> getSerializer() { return null; }
        @Override public RecipeType<?> getType() { return null; }
    }

    @BeforeAll
    static void start() {
        // Only the registry access is kept from the started server; `build` receives it.
        access = TestServer.start(Set.of("kubejs")).registryAccess();
    }

    /**
     * Creates a bare `KubeRecipe` whose output and input arrays each hold one component value
     * wrapping the given object.
     */
    private static KubeRecipe recipe(Object output, Object input) {
        KubeRecipe recipe = new KubeRecipe();
        recipe.outputValues = new RecipeComponentValue<?>[] {new RecipeComponentValue<>(output)};
        recipe.inputValues = new RecipeComponentValue<?>[] {new RecipeComponentValue<>(input)};
        return recipe;
    }

    /**
     * Wraps one item in an `ItemMatch` so the filter asks for recipes producing that item.
     */
    private static OutputFilter output(Item item) {
        return new OutputFilter(new ReplacementMatchInfo(new ItemMatch(item), false));
    }

    // MIX-32
    @Test
    void outputFilterScansOnlyTheMatchingRecipe() {
        KubeRecipe stone = recipe(new ItemStack(STONE), new ItemStack(COBBLESTONE));
        KubeRecipe dirt = recipe(new ItemStack(DIRT), new ItemStack(COBBLESTONE));
        // Stone and dirt recipes share the cobblestone input, but for a STONE output the index
        // returns only the stone recipe.
        KubeRecipeIndex index = KubeRecipeIndex.build(List.of(stone, dirt), access);
        assertEquals(List.of(stone), index.candidates(output(STONE)));
    }

    // Inputs don't count as outputs; a tag output is always a candidate; an unknown recipe is indexed by its
    // original's result, and adds nothing without one; a match that is not an item means a full scan.
    @Test
    void outputIndexOfUnknownAndOpenRecipes() {
        KubeRecipe smelted = recipe(new ItemStack(COBBLESTONE), new ItemStack(STONE));
        KubeRecipe tagged = recipe(Ingredient.of(TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace("stone_tool_materials"))),
                new ItemStack(DIRT));
        UnknownKubeRecipe wrapped = new UnknownKubeRecipe();
        wrapped.originalRecipe = new Original(new ItemStack(STONE));
        UnknownKubeRecipe bare = new UnknownKubeRecipe();
        // Four recipes: cobblestone from stone, a tag output from dirt, an unknown recipe whose
        // original yields stone, and an unknown recipe with no original.
        KubeRecipeIndex index = KubeRecipeIndex.build(List.of(smelted, tagged, wrapped, bare), access);

        // For STONE: `smelted` has stone only as input and is left out, `tagged` is in through its
        // tag, `wrapped` is in through its original's result, and `bare` is absent.
        assertEquals(List.of(tagged, wrapped), index.candidates(output(STONE)));
        // For COBBLESTONE: `smelted` outputs it, and `tagged` is in through its tag.
        assertEquals(List.of(smelted, tagged), index.candidates(output(COBBLESTONE)));
        // An anonymous `ReplacementMatch` is not an `ItemLike`, so the index cannot narrow the
        // search and returns null.
        assertNull(index.candidates(new OutputFilter(new ReplacementMatchInfo(new ReplacementMatch() {
        }, false))));
    }
}
