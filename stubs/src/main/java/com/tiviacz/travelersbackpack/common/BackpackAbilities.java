// Stand-in for Traveler's Backpack: com.tiviacz.travelersbackpack.common.BackpackAbilities, worn backpacks and ability lists as plain state.
package com.tiviacz.travelersbackpack.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class BackpackAbilities {
    public static final BackpackAbilities ABILITIES = new BackpackAbilities();
    public static final List<Item> ITEM_ABILITIES_LIST = new ArrayList<>();
    public static final List<Item> BLOCK_ABILITIES_LIST = new ArrayList<>();
    public static final List<Item> CUSTOM_DESCRIPTIONS = new ArrayList<>();
    /** The backpack each player wears. */
    public static final Map<Player, ItemStack> WORN = new WeakHashMap<>();
    /** A test clears this to turn every ability off in the config. */
    public static boolean abilitiesEnabledInConfig = true;

    public boolean checkBackpack(Player player, Item item) {
        ItemStack worn = WORN.get(player);
        return worn != null && worn.is(item);
    }

    public static boolean isAbilityEnabledInConfig(ItemStack stack) {
        return abilitiesEnabledInConfig
                && (ITEM_ABILITIES_LIST.contains(stack.getItem()) || BLOCK_ABILITIES_LIST.contains(stack.getItem()));
    }
}
