// Stand-in for the Nether Exploration mod: net.jadenxgamer.netherexp.core.item.ShotgunFistItem (mixin target).
package net.jadenxgamer.netherexp.core.item;

import net.minecraft.world.item.Item;

public class ShotgunFistItem extends Item {
    public ShotgunFistItem(Item.Properties properties) {
        super(properties);
    }
}
