// Stand-in for Traveler's Backpack: com.tiviacz.travelersbackpack.inventory.upgrades.pickup.AutoPickupUpgrade, moves picked-up items into the backpack storage.
package com.tiviacz.travelersbackpack.inventory.upgrades.pickup;

import com.tiviacz.travelersbackpack.inventory.UpgradeManager;
import com.tiviacz.travelersbackpack.inventory.upgrades.UpgradeBase;

public class AutoPickupUpgrade extends UpgradeBase<AutoPickupUpgrade> {
    public AutoPickupUpgrade(UpgradeManager manager) {
        super(manager);
    }
}
