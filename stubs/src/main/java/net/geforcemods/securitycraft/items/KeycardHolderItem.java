// Stand-in for the SecurityCraft mod: net.geforcemods.securitycraft.items.KeycardHolderItem; cards sit in DataComponents.CONTAINER.
package net.geforcemods.securitycraft.items;

import net.minecraft.world.item.Item;

public class KeycardHolderItem extends Item {
    public KeycardHolderItem(Item.Properties properties) {
        super(properties);
    }
}
