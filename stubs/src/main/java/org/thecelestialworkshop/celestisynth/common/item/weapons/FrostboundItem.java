// Stand-in for the Celestisynth mod: org.thecelestialworkshop.celestisynth.common.item.weapons.FrostboundItem, ammo search over the inventory.
package org.thecelestialworkshop.celestisynth.common.item.weapons;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class FrostboundItem extends Item {
    private static final ResourceLocation SHARD = ResourceLocation.fromNamespaceAndPath("celestisynth", "frostbound_shard");

    public FrostboundItem(Item.Properties properties) {
        super(properties);
    }

    private static ItemStack getShard(Player player) {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (SHARD.equals(BuiltInRegistries.ITEM.getKey(stack.getItem()))) {
                return stack;
            }
        }
        return ItemStack.EMPTY;
    }
}
