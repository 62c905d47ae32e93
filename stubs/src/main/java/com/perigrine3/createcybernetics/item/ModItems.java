// Stand-in for the Create Cybernetics mod: com.perigrine3.createcybernetics.item.ModItems, only the mesh component handle.
package com.perigrine3.createcybernetics.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;

public final class ModItems {
    public static final DeferredItem<Item> COMPONENT_MESH =
            DeferredItem.createItem(ResourceLocation.fromNamespaceAndPath("createcybernetics", "component_mesh"));
}
