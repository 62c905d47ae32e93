/*
 * Builds a one-off lookup over a KubeJS recipe list so that recipe filters can be checked against
 * fewer recipes. Each recipe's position in the copied list is a bit index. The per-item maps send
 * an item to the recipes producing or consuming it. The unknown bitsets hold recipes whose items
 * could not be pinned down, and those recipes always stay candidates. candidates turns a filter
 * tree into a superset of the possibly matching recipes, or null when no narrowing is possible.
 * The bit positions are valid only for the exact list the index was built from, which indexes
 * checks.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import com.eltelio.boogaloo_core.neoforge.mixins.KubeOutputFilterAccessor;
import com.mojang.datafixers.util.Either;
import com.mojang.logging.LogUtils;

import dev.latvian.mods.kubejs.recipe.KubeRecipe;
import dev.latvian.mods.kubejs.recipe.component.RecipeComponentValue;
import dev.latvian.mods.kubejs.recipe.filter.AndFilter;
import dev.latvian.mods.kubejs.recipe.filter.InputFilter;
import dev.latvian.mods.kubejs.recipe.filter.OrFilter;
import dev.latvian.mods.kubejs.recipe.filter.OutputFilter;
import dev.latvian.mods.kubejs.recipe.filter.RecipeFilter;
import dev.latvian.mods.kubejs.recipe.filter.RecipeMatchContext;
import dev.latvian.mods.kubejs.recipe.match.ReplacementMatch;
import dev.latvian.mods.kubejs.recipe.match.ReplacementMatchInfo;
import dev.latvian.mods.kubejs.recipe.schema.UnknownKubeRecipe;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.ItemLike;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.crafting.SizedIngredient;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.crafting.FluidIngredient;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

import org.jetbrains.annotations.Nullable;

public final class KubeRecipeIndex {
    /**
     * This is evaluated once at class initialisation and is true only if the marker file exists in
     * the config directory.
     */
    public static final boolean VERIFY = Files.exists(FMLPaths.CONFIGDIR.get().resolve("boogaloo_core-verify-recipe-index"));
    /**
     * The cache is keyed by recipe class and shared by all index instances. It is concurrent
     * because computeIfAbsent may run from several threads.
     */
    private static final Map<Class<?>, Boolean> PLAIN_MATCHING = new ConcurrentHashMap<>();

    private final List<KubeRecipe> recipes;
    private final Map<Item, BitSet> outputs = new IdentityHashMap<>();
    private final Map<Item, BitSet> inputs = new IdentityHashMap<>();
    private final BitSet unknownOutputs = new BitSet();
    private final BitSet unknownInputs = new BitSet();

    private KubeRecipeIndex(Collection<KubeRecipe> recipes, RegistryAccess access) {
        // The list is copied so that bit i keeps pointing at the same recipe even if the caller's
        // collection changes later.
        this.recipes = new ArrayList<>(recipes);
        for (int i = 0; i < this.recipes.size(); i++) {
            KubeRecipe recipe = this.recipes.get(i);
            try {
                if (recipe instanceof UnknownKubeRecipe) {
                    // Unknown recipes are indexed from the vanilla recipe they wrap rather than
                    // from component values.
                    indexOriginal(i, recipe, access);
                } else if (usesPlainMatching(recipe.getClass())) {
                    // Only index classes that keep KubeRecipe's own hasOutput/hasInput matching;
                    // any other class gets a full scan.
                    indexValues(i, recipe.outputValues(), outputs, unknownOutputs);
                    indexValues(i, recipe.inputValues(), inputs, unknownInputs);
                } else {
                    // A class that overrides hasOutput or hasInput might match items the component
                    // values don't show. Marking it unknown keeps it in every candidate set.
                    unknownOutputs.set(i);
                    unknownInputs.set(i);
                }
            } catch (Throwable t) {
                // Treat failures as unindexable so the recipe is never hidden
                unknownOutputs.set(i);
                unknownInputs.set(i);
            }
        }
    }

    public static KubeRecipeIndex build(Collection<KubeRecipe> recipes, RegistryAccess access) {
        long start = System.nanoTime();
        var index = new KubeRecipeIndex(recipes, access);
        // The elapsed time is nanoseconds divided down to whole milliseconds, so runs shorter than
        // 1 ms log as 0.
        LogUtils.getLogger().debug("Indexed {} recipes for KubeJS filters in {} ms ({} outputs and {} inputs unindexable)",
                index.recipes.size(), (System.nanoTime() - start) / 1_000_000L, index.unknownOutputs.cardinality(),
                index.unknownInputs.cardinality());
        return index;
    }

    /**
     * Whether the index was built from these very recipes, in this order.
     */
    public boolean indexes(Collection<KubeRecipe> recipes) {
        if (recipes.size() != this.recipes.size()) {
            return false;
        }
        var it = recipes.iterator();
        for (var recipe : this.recipes) {
            // The comparison uses reference identity, so a list holding equal but distinct recipe
            // objects, or the same ones in another order, is rejected.
            if (it.next() != recipe) {
                return false;
            }
        }
        return true;
    }

    @Nullable
    public Collection<KubeRecipe> candidates(RecipeFilter filter) {
        var bits = select(filter);
        // Null tells the caller that the filter cannot be narrowed and every recipe must be
        // scanned.
        if (bits == null) {
            return null;
        }

        // Changed recipes may no longer match their indexed items, so always include them.
        for (int i = 0; i < recipes.size(); i++) {
            // This runs on the fresh BitSet returned by select, so the index's own sets are never
            // mutated.
            if (recipes.get(i).changed) {
                bits.set(i);
            }
        }

        // The bitset is walked in ascending order, so the candidates keep the original recipe
        // order.
        var list = new ArrayList<KubeRecipe>(bits.cardinality());
        for (int i = bits.nextSetBit(0); i >= 0; i = bits.nextSetBit(i + 1)) {
            list.add(recipes.get(i));
        }
        return list;
    }

    /**
     * @return the recipes that could match, or {@code null} if the filter cannot be indexed
     */
    @Nullable
    private BitSet select(RecipeFilter filter) {
        if (filter instanceof OutputFilter f) {
            // The match is read through a mixin accessor rather than a public getter.
            return forMatch(((KubeOutputFilterAccessor) f).boogalooCore$match(), outputs, unknownOutputs);
        } else if (filter instanceof InputFilter f) {
            return forMatch(f.match(), inputs, unknownInputs);
        } else if (filter instanceof OrFilter f) {
            var bits = new BitSet();
            for (var sub : f.list) {
                var sb = select(sub);
                // An OR cannot be narrowed if any branch is unbounded, since that branch could
                // match any recipe.
                if (sb == null) {
                    return null;
                }
                bits.or(sb);
            }
            return bits;
        } else if (filter instanceof AndFilter f) {
            BitSet bits = null;
            for (var sub : f.list) {
                var sb = select(sub);
                if (sb == null) {
                    // For AND, an unindexable branch is skipped, because a match must still
                    // satisfy the other branches. Intersecting only the indexable ones gives a
                    // superset. If every branch is unindexable, bits stays null and everything is
                    // scanned.
                    continue;
                }
                if (bits == null) {
                    // Taking sb without copying is fine, because each select call returns a newly
                    // allocated BitSet.
                    bits = sb;
                } else {
                    bits.and(sb);
                }
            }
            return bits;
        }

        // Other filters (such as NOT) cannot be narrowed down, so every recipe is scanned
        return null;
    }

    @Nullable
    private BitSet forMatch(ReplacementMatchInfo info, Map<Item, BitSet> index, BitSet unknown) {
        var items = itemsOf(info.match());
        if (items == null) {
            return null;
        }

        // The set starts from a copy of the unknown recipes, so they are always candidates. For
        // example, with an iron map of {0,3} and unknown {5}, an iron filter yields {0,3,5}.
        var bits = (BitSet) unknown.clone();
        for (var item : items) {
            var b = index.get(item);
            if (b != null) {
                bits.or(b);
            }
        }
        return bits;
    }

    /**
     * The exact set of ingredients of a match, or {@code null} if the set cannot be known in full.
     */
    @Nullable
    private static Set<Item> itemsOf(ReplacementMatch replacementMatch) {
        // The value is widened to Object so the instanceof tests below against ItemStack,
        // Ingredient and ItemLike are accepted whatever their static relation to ReplacementMatch.
        Object match = replacementMatch;
        // The set uses identity, as items are registry singletons.
        var items = Collections.<Item>newSetFromMap(new IdentityHashMap<>());
        if (match instanceof ItemStack is) {
            if (is.isEmpty()) {
                // An empty stack cannot be narrowed down to items
                return null;
            }

            items.add(is.getItem());
            return items;
        } else if (match instanceof Ingredient ingredient) {
            // plainItems may already have added some items before failing. The set is discarded in
            // that case.
            return plainItems(ingredient, items) ? items : null;
        } else if (match instanceof ItemLike itemLike) {
            items.add(itemLike.asItem());
            return items;
        }

        // Any other match kind (for example a tag) has no fixed item list.
        return null;
    }

    private void indexOriginal(int i, KubeRecipe recipe, RegistryAccess access) {
        var original = recipe.getOriginalRecipe();
        // A null original adds nothing to either map and sets no unknown bit.
        if (original == null) {
            return;
        }

        var output = original.getResultItem(access);
        // Only the single result item is indexed as output. The inputs are handled separately
        // below.
        if (output != null && !output.isEmpty()) {
            add(outputs, output.getItem(), i);
        }

        var items = Collections.<Item>newSetFromMap(new IdentityHashMap<>());
        for (var ingredient : original.getIngredients()) {
            // One non-plain ingredient marks the inputs unknown and returns before any input item
            // is added, so the maps never hold a partial ingredient set.
            if (!plainItems(ingredient, items)) {
                unknownInputs.set(i);
                return;
            }
        }

        for (var item : items) {
            add(inputs, item, i);
        }
    }

    private static void indexValues(int i, RecipeComponentValue<?>[] values, Map<Item, BitSet> index, BitSet unknown) {
        // Items are gathered into a temporary set first, so an unresolvable value later in the
        // array leaves the map untouched and only sets the unknown bit.
        var items = Collections.<Item>newSetFromMap(new IdentityHashMap<>());
        for (var value : values) {
            if (!collect(value.value, items)) {
                unknown.set(i);
                return;
            }
        }

        for (var item : items) {
            add(index, item, i);
        }
    }

    private static boolean collect(@Nullable Object value, Set<Item> items) {
        if (value == null || value instanceof Number || value instanceof Boolean || value instanceof CharSequence
                || value instanceof ResourceLocation || value instanceof Enum<?>
                || value instanceof FluidStack || value instanceof FluidIngredient
                || value instanceof SizedFluidIngredient) {
            // Can never be an item
            return true;
        } else if (value instanceof ItemStack is) {
            // An empty stack contributes nothing but still counts as resolved.
            if (!is.isEmpty()) {
                items.add(is.getItem());
            }
            return true;
        } else if (value instanceof Ingredient ingredient) {
            return plainItems(ingredient, items);
        } else if (value instanceof SizedIngredient ingredient) {
            return plainItems(ingredient.ingredient(), items);
        } else if (value instanceof ItemLike itemLike) {
            items.add(itemLike.asItem());
            return true;
        } else if (value instanceof Optional<?> optional) {
            // An empty Optional resolves to no items. Otherwise its content is resolved
            // recursively.
            return optional.isEmpty() || collect(optional.get(), items);
        } else if (value instanceof Either<?, ?> either) {
            // Only the populated side of the Either is visited.
            return either.map(l -> collect(l, items), r -> collect(r, items));
        } else if (value instanceof Iterable<?> iterable) {
            for (var o : iterable) {
                if (!collect(o, items)) {
                    return false;
                }
            }
            return true;
        } else if (value instanceof Object[] array) {
            for (var o : array) {
                if (!collect(o, items)) {
                    return false;
                }
            }
            return true;
        }

        // Anything else cannot be resolved to a fixed set of items
        return false;
    }

    /**
     * Adds the items of the ingredient, if it cannot match more than those.
     */
    private static boolean plainItems(Ingredient ingredient, Set<Item> items) {
        // A custom ingredient's test is arbitrary code, so its item list cannot be trusted to be
        // complete.
        if (ingredient.isCustom()) {
            // Custom ingredients can match anything
            return false;
        }

        for (var value : ingredient.getValues()) {
            if (value instanceof Ingredient.ItemValue itemValue) {
                var is = itemValue.item();
                // Empty stacks are skipped without failing the ingredient.
                if (!is.isEmpty()) {
                    items.add(is.getItem());
                }
            } else {
                // Tag and other values are not a fixed item list
                return false;
            }
        }

        return true;
    }

    /**
     * Whether the class inherits {@link KubeRecipe}'s own {@code hasOutput} and {@code hasInput}.
     */
    private static boolean usesPlainMatching(Class<?> type) {
        // getMethod returns public methods including inherited ones, so the declaring class is
        // KubeRecipe exactly when no subclass overrides the method. The result is computed once
        // per class.
        return PLAIN_MATCHING.computeIfAbsent(type, t -> {
            try {
                return t.getMethod("hasOutput", RecipeMatchContext.class, ReplacementMatchInfo.class).getDeclaringClass() == KubeRecipe.class
                        && t.getMethod("hasInput", RecipeMatchContext.class, ReplacementMatchInfo.class).getDeclaringClass() == KubeRecipe.class;
            } catch (NoSuchMethodException ex) {
                // If either method cannot be found, the class is treated as non-plain and gets a
                // full scan.
                return false;
            }
        });
    }

    private static void add(Map<Item, BitSet> index, Item item, int i) {
        // The bitset for an item is created lazily on first use.
        index.computeIfAbsent(item, k -> new BitSet()).set(i);
    }
}
