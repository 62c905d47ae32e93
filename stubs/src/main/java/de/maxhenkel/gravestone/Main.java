// Stand-in for the Gravestone mod: de.maxhenkel.gravestone.Main, its block put into the built-in registry when the class loads.
package de.maxhenkel.gravestone;

import de.maxhenkel.gravestone.blocks.GraveStoneBlock;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Main {
    static {
        Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("gravestone", "gravestone"),
                new GraveStoneBlock(BlockBehaviour.Properties.of()));
    }

    private Main() {
    }
}
