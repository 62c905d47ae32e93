// Stand-in for the Nether Exploration mod: net.jadenxgamer.netherexp.core.item.PumpChargeShotgunItem (mixin target).
package net.jadenxgamer.netherexp.core.item;

import net.minecraft.world.item.Item;

public class PumpChargeShotgunItem extends Item {
    public PumpChargeShotgunItem(Item.Properties properties) {
        super(properties);
    }
}
