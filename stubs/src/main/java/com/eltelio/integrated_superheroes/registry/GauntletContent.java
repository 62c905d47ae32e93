// Stand-in for the Integrated Superheroes mod: com.eltelio.integrated_superheroes.registry.GauntletContent, only the reality stone handle.
package com.eltelio.integrated_superheroes.registry;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;

public final class GauntletContent {
    public static final DeferredItem<Item> REALITY_STONE = item("reality_stone");

    // The item is put into the built-in item registry when the class loads.
    private static DeferredItem<Item> item(String name) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("integrated_superheroes", name);
        if (!BuiltInRegistries.ITEM.containsKey(id)) {
            Registry.register(BuiltInRegistries.ITEM, id, new Item(new Item.Properties()));
        }
        return DeferredItem.createItem(id);
    }
}
