// Stand-in for Minecraft 1.21.1 net.minecraft.advancements.DisplayInfo: advancement display data.
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import java.util.Optional;

/**
 * Has no getters or x/y position, unlike Minecraft's DisplayInfo.
 */
public class DisplayInfo {
    private final ItemStack icon;
    private final Component title;
    private final Component description;
    private final Optional<ResourceLocation> background;
    private final AdvancementType type;
    private final boolean showToast;
    private final boolean announceChat;
    private final boolean hidden;

    public DisplayInfo(ItemStack icon, Component title, Component description, Optional<ResourceLocation> background,
                       AdvancementType type, boolean showToast, boolean announceChat, boolean hidden) {
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.background = background;
        this.type = type;
        this.showToast = showToast;
        this.announceChat = announceChat;
        this.hidden = hidden;
    }
}
