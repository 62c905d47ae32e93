// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.block.SoulFireBlock: plain fire block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class SoulFireBlock extends BaseFireBlock {
    public SoulFireBlock(BlockBehaviour.Properties properties) {
        super(properties, 2.0F);
    }
}
