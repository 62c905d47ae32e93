// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.block.AmethystBlock: plain block subclass.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class AmethystBlock extends Block {
    public AmethystBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
