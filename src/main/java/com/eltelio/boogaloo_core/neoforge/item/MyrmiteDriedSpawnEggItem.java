package com.eltelio.boogaloo_core.neoforge.item;

import com.eltelio.boogaloo_core.neoforge.worldgen.MyrmiteDriedSpawnEggBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The block item of either dried egg. A stack that carries a mob id in the
 * ancient_dried_spawn_eggs:entity_id component hands it to the egg it places.
 */
public final class MyrmiteDriedSpawnEggItem extends BlockItem {
    private static final ResourceLocation ENTITY_ID_COMPONENT = ResourceLocation.fromNamespaceAndPath("ancient_dried_spawn_eggs", "entity_id");

    public MyrmiteDriedSpawnEggItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    protected boolean updateCustomBlockEntityTag(BlockPos pos, Level level, Player player, ItemStack stack, BlockState state) {
        // The base call runs first so the stack's usual block-entity data is applied, and its
        // result stands for stacks without an id.
        boolean changed = super.updateCustomBlockEntityTag(pos, level, player, stack, state);
        // Looked up by id, as the component belongs to another mod and may be absent.
        DataComponentType<?> component = BuiltInRegistries.DATA_COMPONENT_TYPE.getOptional(ENTITY_ID_COMPONENT).orElse(null);
        // All three must hold: the component is registered, its value is a String, and the placed
        // block entity is a dried egg. Otherwise the base result is returned.
        if (component != null && stack.get(component) instanceof String id && level.getBlockEntity(pos) instanceof MyrmiteDriedSpawnEggBlockEntity egg) {
            egg.setEntityTypeId(id);
            // True reports that the block entity was changed.
            return true;
        }
        return changed;
    }
}
