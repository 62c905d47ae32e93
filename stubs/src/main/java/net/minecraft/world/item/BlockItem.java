// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.BlockItem: places its block's default state next to the clicked face.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        // The game fills this map at registration.
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos clicked = context.getClickedPos();
        BlockPos pos = level.getBlockState(clicked).isAir() ? clicked : clicked.relative(context.getClickedFace());
        if (!level.getBlockState(pos).isAir()) {
            return InteractionResult.FAIL;
        }
        // Unlike the game, this places the default state without placement, survival or collision
        // checks, sound or block entity data.
        BlockState state = block.defaultBlockState();
        level.setBlock(pos, state, 11);
        ItemStack stack = context.getItemInHand();
        updateCustomBlockEntityTag(pos, level, context.getPlayer(), stack, state);
        stack.consume(1, context.getPlayer());
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    protected boolean updateCustomBlockEntityTag(BlockPos pos, Level level, @Nullable Player player, ItemStack stack, BlockState state) {
        return false;
    }

    @Override
    public String getDescriptionId() {
        return block.getDescriptionId();
    }
}
