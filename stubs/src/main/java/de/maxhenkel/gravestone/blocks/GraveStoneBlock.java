// Stand-in for the Gravestone mod: de.maxhenkel.gravestone.blocks.GraveStoneBlock, only the inventory restore.
package de.maxhenkel.gravestone.blocks;

import net.minecraft.world.level.block.Block;

public class GraveStoneBlock extends Block {
    public GraveStoneBlock(Properties properties) {
        super(properties);
    }
}
