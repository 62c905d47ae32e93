// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.storage.loot.LootTable: a fixed list of stacks (no pools or rolls).
package net.minecraft.world.level.storage.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of());
    private final List<ItemStack> items;

    // Stand-in constructor: the stacks every roll gives.
    public LootTable(List<ItemStack> items) {
        this.items = List.copyOf(items);
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params) {
        ObjectArrayList<ItemStack> result = new ObjectArrayList<>();
        for (ItemStack stack : items) {
            result.add(stack.copy());
        }
        return result;
    }
}
