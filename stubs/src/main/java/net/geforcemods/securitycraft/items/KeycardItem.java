// Stand-in for the SecurityCraft mod: net.geforcemods.securitycraft.items.KeycardItem, plain state (0-based level).
package net.geforcemods.securitycraft.items;

import net.minecraft.world.item.Item;

public class KeycardItem extends Item {
    private final int level;

    public KeycardItem(Item.Properties properties, int level) {
        super(properties);
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
