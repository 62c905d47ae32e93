// Stand-in for the SecurityCraft mod: net.geforcemods.securitycraft.blocks.InventoryScannerFieldBlock, scan = carried prohibited item.
package net.geforcemods.securitycraft.blocks;

import net.geforcemods.securitycraft.blockentities.InventoryScannerBlockEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public class InventoryScannerFieldBlock extends Block {
    public InventoryScannerFieldBlock(Block.Properties properties) {
        super(properties);
    }

    private static boolean scanEntity(Entity entity, InventoryScannerBlockEntity scanner, boolean redstone) {
        if (!(entity instanceof Player player)) {
            return false;
        }
        for (ItemStack prohibited : scanner.getAllProhibitedItems()) {
            if (!prohibited.isEmpty() && player.getInventory().hasAnyMatching(stack -> ItemStack.isSameItem(stack, prohibited))) {
                if (redstone) {
                    updateInventoryScannerPower(scanner);
                }
                return true;
            }
        }
        return false;
    }

    private static void updateInventoryScannerPower(InventoryScannerBlockEntity scanner) {
        scanner.setChanged();
    }
}
