// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.CreativeModeTab: a titled tab and the items it shows; Output
// receives its items.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    /**
     * Unlike the game, nothing here builds this from a content generator.
     */
    private final Collection<ItemStack> displayItems = new ArrayList<>();

    public CreativeModeTab(Component displayName) {
        this.displayName = displayName;
    }

    public Collection<ItemStack> getDisplayItems() {
        return displayItems;
    }

    public enum TabVisibility {
        PARENT_AND_SEARCH_TABS,
        PARENT_TAB_ONLY,
        SEARCH_TAB_ONLY
    }

    public interface Output {
        void accept(ItemStack stack, TabVisibility tabVisibility);

        default void accept(ItemLike item) {
            accept(new ItemStack(item), TabVisibility.PARENT_AND_SEARCH_TABS);
        }
    }
}
