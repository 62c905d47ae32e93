// Stand-in for the Oritech mod: rearth.oritech.init.ToolsContent, its wrench put into the built-in registry when the class loads.
package rearth.oritech.init;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ToolsContent {
    static {
        Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("oritech", "wrench"), new Item(new Item.Properties()));
    }

    private ToolsContent() {
    }
}
