// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.enchantment.Enchantment: name and level range only, no effects.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public record Enchantment(Component description, EnchantmentDefinition definition) {
    public static final int MAX_LEVEL = 255;

    public int getMaxLevel() {
        return definition.maxLevel();
    }

    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        // No colour is applied to the name here, unlike Minecraft, which styles it gray, or red
        // for curses.
        MutableComponent name = enchantment.value().description().copy();
        if (level != 1 || enchantment.value().getMaxLevel() != 1) {
            name.append(" ").append(Component.translatable("enchantment.level." + level));
        }
        return name;
    }

    public record EnchantmentDefinition(int weight, int maxLevel) {
    }
}
