// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.component.ItemLore: the lore lines of a stack.
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.network.chat.Component;

public record ItemLore(List<Component> lines, List<Component> styledLines) {
    public static final ItemLore EMPTY = new ItemLore(List.of());

    public ItemLore(List<Component> lines) {
        // Vanilla restyles these as purple italic lore; here they are the raw lines.
        this(lines, lines);
    }
}
