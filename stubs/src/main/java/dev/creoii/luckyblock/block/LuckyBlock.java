// Stand-in for the Lucky Block mod: dev.creoii.luckyblock.block.LuckyBlock, a block with a 0-200 LUCK property.
package dev.creoii.luckyblock.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.BlockState;

public class LuckyBlock extends Block {
    public static final IntegerProperty LUCK = IntegerProperty.create("luck", 0, 200);
    private final String namespace;

    public LuckyBlock(String namespace, Block.Properties properties) {
        super(properties);
        this.namespace = namespace;
        registerDefaultState(stateDefinition.any().setValue(LUCK, 100));
    }

    public String getNamespace() {
        return namespace;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LUCK);
    }
}
