// Stand-in for the Integrated Superheroes mod: com.eltelio.integrated_superheroes.registry.GauntletContent, only the reality stone handle.
package com.eltelio.integrated_superheroes.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;

public final class GauntletContent {
    public static final DeferredItem<Item> REALITY_STONE =
            DeferredItem.createItem(ResourceLocation.fromNamespaceAndPath("integrated_superheroes", "reality_stone"));
}
