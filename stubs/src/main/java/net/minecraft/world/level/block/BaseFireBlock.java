// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.block.BaseFireBlock: fire blocks; getState picks soul fire over soul soil.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseFireBlock extends Block {
    private final float fireDamage;

    public BaseFireBlock(BlockBehaviour.Properties properties, float fireDamage) {
        super(properties);
        this.fireDamage = fireDamage;
    }

    public static BlockState getState(BlockGetter reader, BlockPos pos) {
        BlockState below = reader.getBlockState(pos.below());
        // Only soul soil counts here, while the real method tests the soul-fire base block tag.
        return below.is(Blocks.SOUL_SOIL) ? Blocks.SOUL_FIRE.defaultBlockState() : Blocks.FIRE.defaultBlockState();
    }
}
