// Stand-in for the NeoSync mod: com.breakinblocks.neosync.common.block.TreadmillBlock, only its facing property.
package com.breakinblocks.neosync.common.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class TreadmillBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public TreadmillBlock(Properties properties) {
        super(properties);
    }
}
