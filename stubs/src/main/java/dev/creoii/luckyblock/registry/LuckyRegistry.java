// Stand-in for the Lucky Block mod's registrations: its block and block item are put into the built-in registries when the class loads.
package dev.creoii.luckyblock.registry;

import dev.creoii.luckyblock.block.LuckyBlock;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class LuckyRegistry {
    static {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("lucky", "lucky_block");
        LuckyBlock block = Registry.register(BuiltInRegistries.BLOCK, id, new LuckyBlock("lucky", BlockBehaviour.Properties.of()));
        Registry.register(BuiltInRegistries.ITEM, id, new BlockItem(block, new Item.Properties()));
    }

    private LuckyRegistry() {
    }
}
