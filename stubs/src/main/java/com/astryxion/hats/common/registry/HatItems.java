// Stand-in for the Hats mod's item registrations: the hats are put into the built-in registry when the class loads.
package com.astryxion.hats.common.registry;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class HatItems {
    static {
        for (String name : List.of("partyhat", "rgbpartyhat", "crown", "bigbrain", "toilet", "traffic_cone", "halo")) {
            Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("hats", name), new Item(new Item.Properties()));
        }
    }

    private HatItems() {
    }
}
