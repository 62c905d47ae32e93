// Stand-in for Minecraft 1.21.1 net.minecraft.tags.BlockTags: vanilla tag keys used by the project.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> FIRE = create("fire");
    public static final TagKey<Block> BEDS = create("beds");
    public static final TagKey<Block> DOORS = create("doors");
    public static final TagKey<Block> CANDLES = create("candles");
    public static final TagKey<Block> BASE_STONE_OVERWORLD = create("base_stone_overworld");
    public static final TagKey<Block> SAND = create("sand");
    public static final TagKey<Block> PORTALS = create("portals");
    public static final TagKey<Block> LOGS = create("logs");

    private BlockTags() {
    }

    private static TagKey<Block> create(String name) {
        return TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name));
    }
}
