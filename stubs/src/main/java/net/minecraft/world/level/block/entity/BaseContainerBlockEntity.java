// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.block.entity.BaseContainerBlockEntity: block entity holding item slots.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Backs the container methods with the subclass's getItems list.
 */
public abstract class BaseContainerBlockEntity extends BlockEntity implements Container {
    protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    protected abstract NonNullList<ItemStack> getItems();

    @Override
    public boolean isEmpty() {
        for (ItemStack stack : getItems()) {
            if (!stack.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return getItems().get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack stack = getItems().get(slot);
        if (stack.isEmpty() || amount <= 0) {
            return ItemStack.EMPTY;
        }
        ItemStack split = stack.split(amount);
        setChanged();
        return split;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // Stores the stack as given, while Minecraft also trims it to the container's max stack
        // size.
        getItems().set(slot, stack);
        setChanged();
    }

    @Override
    public void clearContent() {
        getItems().clear();
    }
}
