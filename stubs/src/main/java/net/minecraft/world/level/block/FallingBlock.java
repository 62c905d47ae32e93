// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.block.FallingBlock: blocks that would fall (no physics).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public abstract class FallingBlock extends Block {
    public FallingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
