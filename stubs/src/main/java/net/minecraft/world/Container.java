// Stand-in for Minecraft 1.21.1 net.minecraft.world.Container: slot-indexed item storage.
package net.minecraft.world;

import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

/**
 * Lacks Minecraft's removeItemNoUpdate and stillValid.
 */
public interface Container extends Clearable {
    int getContainerSize();

    boolean isEmpty();

    ItemStack getItem(int slot);

    ItemStack removeItem(int slot, int amount);

    void setItem(int slot, ItemStack stack);

    void setChanged();

    default boolean hasAnyMatching(Predicate<ItemStack> predicate) {
        for (int i = 0; i < getContainerSize(); i++) {
            if (predicate.test(getItem(i))) {
                return true;
            }
        }
        return false;
    }
}
