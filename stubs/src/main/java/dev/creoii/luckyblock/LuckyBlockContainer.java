// Stand-in for the Lucky Block mod: dev.creoii.luckyblock.LuckyBlockContainer, item luck as plain state.
// Also plays the applied accessor mixin LuckyBlockContainerAccessor (no Mixin service runs here): the setter replaces itemLuck.
package dev.creoii.luckyblock;

import java.util.Map;

import net.minecraft.world.item.Item;

public class LuckyBlockContainer implements com.eltelio.boogaloo_core.neoforge.mixins.LuckyBlockContainerAccessor {
    private final String id;
    private Map<Item, Integer> itemLuck;

    public LuckyBlockContainer(String id, Map<Item, Integer> itemLuck) {
        this.id = id;
        this.itemLuck = itemLuck;
    }

    public int getItemLuckValue(Item item) {
        return itemLuck.getOrDefault(item, 0);
    }

    @Override
    public void boogalooCore$setItemLuck(Map<Item, Integer> itemLuck) {
        this.itemLuck = itemLuck;
    }
}
