// Stand-in for the Integrated Superheroes mod: com.eltelio.integrated_superheroes.gauntlet.InfinityGauntletStones, looks for a gauntlet in the hands.
package com.eltelio.integrated_superheroes.gauntlet;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class InfinityGauntletStones {
    private static final ResourceLocation GAUNTLET =
            ResourceLocation.fromNamespaceAndPath("integrated_superheroes", "infinity_gauntlet");

    public static ItemStack equippedGauntlet(Player player) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            if (GAUNTLET.equals(BuiltInRegistries.ITEM.getKey(stack.getItem()))) {
                return stack;
            }
        }
        return ItemStack.EMPTY;
    }
}
