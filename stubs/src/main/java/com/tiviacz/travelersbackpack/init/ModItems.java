// Stand-in for Traveler's Backpack: com.tiviacz.travelersbackpack.init.ModItems, the backpacks put into the built-in registry when the class loads.
package com.tiviacz.travelersbackpack.init;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ModItems {
    static {
        for (String name : List.of("iron_golem", "end", "horse", "pig", "sheep", "wolf", "skeleton", "snow", "sandstone", "coal",
                "melon", "iron", "gold", "diamond", "emerald", "enderman", "ghast", "chicken", "warden", "cactus", "ocelot")) {
            Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("travelersbackpack", name), new Item(new Item.Properties()));
        }
    }

    private ModItems() {
    }
}
