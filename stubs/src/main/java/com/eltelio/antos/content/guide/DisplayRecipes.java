// Stand-in for the AntOS mod: com.eltelio.antos.content.guide.DisplayRecipes, keeps the registered display adapters.
package com.eltelio.antos.content.guide;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeHolder;

public final class DisplayRecipes {
    @FunctionalInterface
    public interface Adapter {
        JsonObject toDisplay(RecipeHolder<?> recipe, RegistryAccess access);
    }

    private static final Map<ResourceLocation, Adapter> ADAPTERS = new LinkedHashMap<>();

    public static void register(ResourceLocation id, Adapter adapter) {
        ADAPTERS.put(id, adapter);
    }

    public static Map<ResourceLocation, Adapter> adapters() {
        return Collections.unmodifiableMap(ADAPTERS);
    }
}
