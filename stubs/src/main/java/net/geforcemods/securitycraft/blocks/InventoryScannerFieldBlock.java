// Stand-in for the SecurityCraft mod: net.geforcemods.securitycraft.blocks.InventoryScannerFieldBlock, scan = carried prohibited item.
package net.geforcemods.securitycraft.blocks;

import net.minecraft.world.level.block.Block;

public class InventoryScannerFieldBlock extends Block {
    public InventoryScannerFieldBlock(Block.Properties properties) {
        super(properties);
    }
}
