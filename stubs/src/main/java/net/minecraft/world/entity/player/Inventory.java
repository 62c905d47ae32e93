// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.player.Inventory: main, armor and offhand slots of a player.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(this.items, this.armor, this.offhand);
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getSelected() {
        return isHotbarSlot(this.selected) ? this.items.get(this.selected) : ItemStack.EMPTY;
    }

    public static boolean isHotbarSlot(int index) {
        return index >= 0 && index < 9;
    }

    public int getFreeSlot() {
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).isEmpty()) {
                return i;
            }
        }
        return -1;
    }

    public boolean add(ItemStack stack) {
        return this.add(-1, stack);
    }

    /**
     * Returns false whenever some of the stack is left over; Minecraft's version returns true on
     * partial success.
     */
    public boolean add(int slot, ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        if (slot == -1) {
            // Merges into main slots in index order only; Minecraft first tries the selected slot
            // and the offhand.
            for (int i = 0; i < this.items.size() && !stack.isEmpty(); i++) {
                ItemStack existing = this.items.get(i);
                if (!existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, stack)
                        && existing.getCount() < existing.getMaxStackSize()) {
                    int moved = Math.min(stack.getCount(), existing.getMaxStackSize() - existing.getCount());
                    existing.grow(moved);
                    stack.shrink(moved);
                }
            }
            while (!stack.isEmpty()) {
                int free = this.getFreeSlot();
                if (free < 0) {
                    return false;
                }
                int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
                this.items.set(free, stack.copyWithCount(moved));
                stack.shrink(moved);
            }
            return true;
        }
        // Fills only an empty slot, whole stack at once; Minecraft can also top up a matching
        // stack there.
        if (this.getItem(slot).isEmpty()) {
            this.setItem(slot, stack.copy());
            stack.setCount(0);
            return true;
        }
        return false;
    }

    ItemStack getBySlot(EquipmentSlot slot) {
        return switch (slot.getType()) {
            case HAND -> slot == EquipmentSlot.MAINHAND ? this.getSelected() : this.offhand.get(0);
            case HUMANOID_ARMOR -> this.armor.get(slot.getIndex());
            case ANIMAL_ARMOR -> ItemStack.EMPTY;
        };
    }

    void setBySlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot.getType()) {
            case HAND -> {
                if (slot == EquipmentSlot.MAINHAND) {
                    this.items.set(this.selected, stack);
                } else {
                    this.offhand.set(0, stack);
                }
            }
            case HUMANOID_ARMOR -> this.armor.set(slot.getIndex(), stack);
            case ANIMAL_ARMOR -> {
            }
        }
    }

    @Override
    public int getContainerSize() {
        return this.items.size() + this.armor.size() + this.offhand.size();
    }

    @Override
    public boolean isEmpty() {
        for (NonNullList<ItemStack> list : this.compartments) {
            for (ItemStack item : list) {
                if (!item.isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public ItemStack getItem(int index) {
        for (NonNullList<ItemStack> list : this.compartments) {
            if (index < list.size()) {
                return list.get(index);
            }
            index -= list.size();
        }
        return ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItem(int index, int count) {
        ItemStack stack = this.getItem(index);
        return stack.isEmpty() || count <= 0 ? ItemStack.EMPTY : stack.split(count);
    }

    @Override
    public void setItem(int index, ItemStack stack) {
        for (NonNullList<ItemStack> list : this.compartments) {
            if (index < list.size()) {
                list.set(index, stack);
                return;
            }
            index -= list.size();
        }
    }

    /**
     * Does nothing here; Minecraft counts each change.
     */
    @Override
    public void setChanged() {
    }

    @Override
    public void clearContent() {
        for (NonNullList<ItemStack> list : this.compartments) {
            list.clear();
        }
    }
}
