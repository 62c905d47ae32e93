// Stand-in for the Lucky Block mod: dev.creoii.luckyblock.LuckyBlockContainer, item luck as plain state.
package dev.creoii.luckyblock;

import java.util.Map;

import net.minecraft.world.item.Item;

public class LuckyBlockContainer {
    private final String id;
    private final Map<Item, Integer> itemLuck;

    public LuckyBlockContainer(String id, Map<Item, Integer> itemLuck) {
        this.id = id;
        this.itemLuck = itemLuck;
    }

    public String getId() {
        return id;
    }

    public int getItemLuckValue(Item item) {
        return itemLuck.getOrDefault(item, 0);
    }
}
