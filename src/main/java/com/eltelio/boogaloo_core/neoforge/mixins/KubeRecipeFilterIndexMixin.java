/*
 * Wraps the Map.values() call inside RecipesKubeEvent.recipeStream so that a filtered stream walks
 * only the recipes a KubeRecipeIndex proposes for the filter. Each event instance keeps three
 * things across calls: the index, the map size it was built for, and a failure flag. The index is
 * built lazily on the first call and rebuilt when the map no longer matches it. After any failure,
 * every later call on that instance returns the full collection. With VERIFY set, each narrowed
 * answer is checked against a full scan.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.compat.KubeRecipeIndex;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.logging.LogUtils;

import dev.latvian.mods.kubejs.recipe.KubeRecipe;
import dev.latvian.mods.kubejs.recipe.RecipesKubeEvent;
import dev.latvian.mods.kubejs.recipe.filter.RecipeFilter;
import dev.latvian.mods.kubejs.recipe.filter.RecipeMatchContext;
import dev.latvian.mods.kubejs.util.RegistryAccessContainer;
import dev.latvian.mods.rhino.Context;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Recipe filter index: instead of handing every recipe to recipeStream, returns only the
 * candidates the index finds for the filter. The index is rebuilt when the recipes in the map
 * change; if it cannot answer a filter, or fails, the full recipe collection is used.
 */
@Mixin(value = RecipesKubeEvent.class, remap = false)
public abstract class KubeRecipeFilterIndexMixin {
    @Shadow
    @Final
    public RegistryAccessContainer registries;

    @Unique
    private KubeRecipeIndex boogalooCore$index;

    @Unique
    private int boogalooCore$indexedSize = -1;

    /**
     * Once set it is never cleared on this instance, so indexing is not retried after the first
     * exception.
     */
    @Unique
    private boolean boogalooCore$failed;

    @WrapOperation(method = "recipeStream", at = @At(value = "INVOKE", target = "Ljava/util/Map;values()Ljava/util/Collection;"))
    private Collection<KubeRecipe> boogalooCore$indexedCandidates(Map<ResourceLocation, KubeRecipe> map, Operation<Collection<KubeRecipe>> original, @Local(argsOnly = true) Context cx, @Local(argsOnly = true) RecipeFilter filter) {
        // The original values() view is fetched up front so that every fallback path can return it
        // unchanged.
        Collection<KubeRecipe> all = original.call(map);
        if (this.boogalooCore$failed) {
            return all;
        }

        try {
            // Rebuilds when the map holds other recipes than the index, even at the same count;
            // edits made to a recipe in place are caught by its changed flag.
            if (this.boogalooCore$index == null || this.boogalooCore$indexedSize != map.size()
                    || !this.boogalooCore$index.indexes(all)) {
                // If build throws, the catch sets the failure flag. That stops the old index and
                // the stale size from being used again.
                this.boogalooCore$index = KubeRecipeIndex.build(all, this.registries.access());
                this.boogalooCore$indexedSize = map.size();
            }

            // A null result means the index cannot narrow this filter, as opposed to an empty
            // collection, which means no candidates.
            Collection<KubeRecipe> candidates = this.boogalooCore$index.candidates(filter);
            if (candidates == null) {
                return all;
            }

            // Verification runs the filter over every recipe outside the candidates, so each call
            // costs at least a full scan.
            if (KubeRecipeIndex.VERIFY) {
                boogalooCore$verify(cx, filter, all, candidates);
            }

            // The returned collection replaces the values() view for the rest of recipeStream.
            return candidates;
        } catch (Throwable e) {
            this.boogalooCore$failed = true;
            LogUtils.getLogger().error("KubeJS recipe filter index failed, using full scans for the rest of this reload", e);
            return all;
        }
    }

    /**
     * Uses an identity set, so recipes are matched by reference, not equals. A recipe counts as
     * missed when it is not removed, is not a candidate, and the filter accepts it; a filter that
     * throws counts as no match. Example: with 100 recipes and 90 candidates, if 2 of the other 10
     * match, it logs 2 with the first one's id.
     */
    @Unique
    private static void boogalooCore$verify(Context cx, RecipeFilter filter, Collection<KubeRecipe> all, Collection<KubeRecipe> candidates) {
        Set<KubeRecipe> allowed = Collections.newSetFromMap(new IdentityHashMap<>());
        allowed.addAll(candidates);
        int missed = 0;
        KubeRecipe example = null;
        for (KubeRecipe recipe : all) {
            if (!recipe.removed && !allowed.contains(recipe)) {
                boolean matches;
                try {
                    matches = filter.test(new RecipeMatchContext.Impl(cx, recipe));
                } catch (Throwable ignored) {
                    matches = false;
                }
                if (matches) {
                    missed++;
                    if (example == null) {
                        example = recipe;
                    }
                }
            }
        }
        if (missed > 0) {
            LogUtils.getLogger().error("KubeJS recipe filter index missed {} recipes for filter {} (e.g. {})", missed, filter, example.id);
        }
    }
}
