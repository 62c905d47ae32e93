// Stand-in for the SecurityCraft mod: net.geforcemods.securitycraft.blockentities.InventoryScannerBlockEntity, prohibited items as plain state.
package net.geforcemods.securitycraft.blockentities;

import net.geforcemods.securitycraft.SCContent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class InventoryScannerBlockEntity extends BlockEntity {
    private final NonNullList<ItemStack> inventoryContents = NonNullList.withSize(37, ItemStack.EMPTY);

    public InventoryScannerBlockEntity(BlockPos pos, BlockState state) {
        super(SCContent.INVENTORY_SCANNER_BLOCK_ENTITY.get(), pos, state);
    }

    // The first ten slots hold the prohibited items.
    public NonNullList<ItemStack> getAllProhibitedItems() {
        NonNullList<ItemStack> items = NonNullList.withSize(10, ItemStack.EMPTY);
        for (int i = 0; i < 10; i++) {
            items.set(i, inventoryContents.get(i));
        }
        return items;
    }

    public NonNullList<ItemStack> getContents() {
        return inventoryContents;
    }
}
