// Stand-in for Traveler's Backpack: com.tiviacz.travelersbackpack.inventory.upgrades.pickup.AutoPickupUpgrade, moves picked-up items into the backpack storage.
package com.tiviacz.travelersbackpack.inventory.upgrades.pickup;

import com.tiviacz.travelersbackpack.inventory.StorageAccessWrapper;
import com.tiviacz.travelersbackpack.inventory.UpgradeManager;
import com.tiviacz.travelersbackpack.inventory.upgrades.UpgradeBase;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class AutoPickupUpgrade extends UpgradeBase<AutoPickupUpgrade> {
    public AutoPickupUpgrade(UpgradeManager manager) {
        super(manager);
    }

    /** What does not fit stays on the item entity, unless voiding is on; true when something was taken. */
    public boolean tryPickup(ItemEntity item, Level level, BlockPos pos) {
        StorageAccessWrapper storage = getUpgradeManager().getWrapper().getStorageForInputOutput();
        ItemStack stack = item.getItem();
        int before = stack.getCount();
        ItemStack left = storage.getStorage().addItem(stack.copy());
        if (left.isEmpty() || !storage.skipVoiding && left.getCount() < before) {
            item.discard();
            return true;
        }
        item.setItem(left);
        return left.getCount() < before;
    }
}
