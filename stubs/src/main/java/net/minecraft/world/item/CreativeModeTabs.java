// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.CreativeModeTabs: the vanilla tab keys; the tabs are registered
// when the class loads.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = createKey("building_blocks");
    public static final ResourceKey<CreativeModeTab> NATURAL_BLOCKS = createKey("natural_blocks");
    public static final ResourceKey<CreativeModeTab> INGREDIENTS = createKey("ingredients");

    static {
        // The game registers all of its tabs from a bootstrap call; here only these three exist.
        register(BUILDING_BLOCKS, "buildingBlocks");
        register(NATURAL_BLOCKS, "natural");
        register(INGREDIENTS, "ingredients");
    }

    private static void register(ResourceKey<CreativeModeTab> tab, String name) {
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, tab, new CreativeModeTab(Component.translatable("itemGroup." + name)));
    }

    private static ResourceKey<CreativeModeTab> createKey(String name) {
        return ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace(name));
    }
}
