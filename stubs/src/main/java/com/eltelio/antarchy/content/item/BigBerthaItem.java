// Stand-in for the Antarchy mod: com.eltelio.antarchy.content.item.BigBerthaItem, the mode id read from the stack's custom data.
package com.eltelio.antarchy.content.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

public class BigBerthaItem extends Item {
    public BigBerthaItem(Properties properties) {
        super(properties);
    }

    /** The mode lives in the stack's custom data under "Mode"; 0 when absent. */
    public static int getModeId(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getInt("Mode");
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }
}
