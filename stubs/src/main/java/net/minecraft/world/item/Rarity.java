// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.Rarity.
package net.minecraft.world.item;

import net.minecraft.ChatFormatting;

public enum Rarity {
    COMMON(0, "common", ChatFormatting.WHITE),
    UNCOMMON(1, "uncommon", ChatFormatting.YELLOW),
    RARE(2, "rare", ChatFormatting.AQUA),
    EPIC(3, "epic", ChatFormatting.LIGHT_PURPLE);

    private final int id;
    private final String name;
    /**
     * Unreadable outside this stub, while Minecraft exposes it through color().
     */
    private final ChatFormatting color;

    Rarity(int id, String name, ChatFormatting color) {
        this.id = id;
        this.name = name;
        this.color = color;
    }
}
