// Stand-in for the Gravestone mod: de.maxhenkel.gravestone.blocks.GraveStoneBlock, only the inventory restore.
package de.maxhenkel.gravestone.blocks;

import de.maxhenkel.gravestone.corelib.death.Death;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public class GraveStoneBlock extends Block {
    public GraveStoneBlock(Properties properties) {
        super(properties);
    }

    /** Gives back what fits and returns the stacks that did not. */
    public NonNullList<ItemStack> fillPlayerInventory(Player player, Death death) {
        NonNullList<ItemStack> left = NonNullList.create();
        for (List<ItemStack> pool : List.of(death.getMainInventory(), death.getArmorInventory(),
                death.getOffHandInventory(), death.getAdditionalItems())) {
            for (ItemStack stack : pool) {
                if (!stack.isEmpty() && !player.getInventory().add(stack)) {
                    left.add(stack);
                }
            }
        }
        return left;
    }
}
