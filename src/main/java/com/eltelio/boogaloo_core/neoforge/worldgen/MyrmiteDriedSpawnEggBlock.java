package com.eltelio.boogaloo_core.neoforge.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A dried spawn egg set into myrmite; its block entity holds the mob it was dried from.
 */
public class MyrmiteDriedSpawnEggBlock extends Block implements EntityBlock {

    public MyrmiteDriedSpawnEggBlock() {
        // Hardness 1.5 and blast resistance 6.0 are stone's values.
        super(BlockBehaviour.Properties.of()
            .sound(SoundType.STONE)
            .strength(1.5f, 6.0f));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every state gets the egg block entity, including the broodstone subclass.
        return new MyrmiteDriedSpawnEggBlockEntity(pos, state);
    }
}
