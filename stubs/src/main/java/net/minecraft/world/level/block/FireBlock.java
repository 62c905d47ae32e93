// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.block.FireBlock: age and side states, no spreading.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Declares fire's age and five side states, all 0 or false by default; unlike Minecraft's fire it
 * has no tick, so it neither spreads nor burns out.
 */
public class FireBlock extends BaseFireBlock {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_15;

    public FireBlock(BlockBehaviour.Properties properties) {
        super(properties, 1.0F);
        registerDefaultState(defaultBlockState().setValue(AGE, 0).setValue(BlockStateProperties.NORTH, false)
                .setValue(BlockStateProperties.EAST, false).setValue(BlockStateProperties.SOUTH, false)
                .setValue(BlockStateProperties.WEST, false).setValue(BlockStateProperties.UP, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE, BlockStateProperties.NORTH, BlockStateProperties.EAST, BlockStateProperties.SOUTH,
                BlockStateProperties.WEST, BlockStateProperties.UP);
    }
}
