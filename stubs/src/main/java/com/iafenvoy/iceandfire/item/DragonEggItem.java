// Stand-in for the Ice and Fire mod: com.iafenvoy.iceandfire.item.DragonEggItem, an egg of one dragon type.
package com.iafenvoy.iceandfire.item;

import com.iafenvoy.iceandfire.data.DragonType;

import net.minecraft.world.item.Item;

public class DragonEggItem extends Item {
    public final DragonType type;

    public DragonEggItem(DragonType type, Properties properties) {
        super(properties);
        this.type = type;
    }
}
