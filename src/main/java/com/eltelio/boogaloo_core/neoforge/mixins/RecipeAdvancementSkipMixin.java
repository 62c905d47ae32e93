/*
 * Removes entries from the advancement JSON map at the head of ServerAdvancementManager.apply, so
 * the manager never parses or registers them. An entry is removed when it is a JSON object whose
 * parent is the string minecraft:recipes/root and which has no display key. The number removed is
 * logged at debug level.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Drops recipe-unlock advancements (parent minecraft:recipes/root, no display block) before the
 *  advancement manager loads them. */
@Mixin(ServerAdvancementManager.class)
public abstract class RecipeAdvancementSkipMixin {

    /**
     * HEAD is needed because the map must be pruned before the original method iterates it. The
     * map is modified in place, so this relies on it being mutable.
     */
    @Inject(
        method = "apply(Ljava/util/Map;Lnet/minecraft/server/packs/resources/ResourceManager;Lnet/minecraft/util/profiling/ProfilerFiller;)V",
        at = @At("HEAD")
    )
    private void boogalooCore$dropRecipeUnlocks(Map<ResourceLocation, JsonElement> advancements, ResourceManager resourceManager, ProfilerFiller profiler, CallbackInfo ci) {
        int before = advancements.size();
        // Removing through values() deletes the whole map entry for each matching value.
        advancements.values().removeIf(RecipeAdvancementSkipMixin::boogalooCore$isRecipeUnlock);
        LogUtils.getLogger().debug("Skipped {} recipe unlock advancements", before - advancements.size());
    }

    private static boolean boogalooCore$isRecipeUnlock(JsonElement element) {
        // Elements that are not objects, such as arrays, primitives or JSON null, are kept for the
        // manager to handle.
        if (!element.isJsonObject()) {
            return false;
        }
        JsonObject json = element.getAsJsonObject();
        JsonElement parent = json.get("parent");
        // For example, an object with parent minecraft:recipes/root and only criteria and rewards
        // is dropped, while the same object with a display block is kept. A missing or
        // non-primitive parent is kept as well.
        return parent != null && parent.isJsonPrimitive() && "minecraft:recipes/root".equals(parent.getAsString())
            && !json.has("display");
    }
}
