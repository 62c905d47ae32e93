// Stand-in for NeoForge net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent: fills one creative tab; accepted
// stacks go straight to the tab's display items.
package net.neoforged.neoforge.event;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public final class BuildCreativeModeTabContentsEvent extends Event implements IModBusEvent, CreativeModeTab.Output {
    private final CreativeModeTab tab;
    private final ResourceKey<CreativeModeTab> tabKey;

    public BuildCreativeModeTabContentsEvent(CreativeModeTab tab, ResourceKey<CreativeModeTab> tabKey) {
        this.tab = tab;
        this.tabKey = tabKey;
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    /**
     * Visibility is ignored here, unlike NeoForge, which routes stacks by it.
     */
    @Override
    public void accept(ItemStack stack, CreativeModeTab.TabVisibility visibility) {
        tab.getDisplayItems().add(stack);
    }
}
