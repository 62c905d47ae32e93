// Stand-in for Traveler's Backpack: com.tiviacz.travelersbackpack.inventory.upgrades.smelting.AbstractSmeltingUpgrade, burn and cook progress as plain state.
package com.tiviacz.travelersbackpack.inventory.upgrades.smelting;

import com.tiviacz.travelersbackpack.inventory.UpgradeManager;
import com.tiviacz.travelersbackpack.inventory.upgrades.UpgradeBase;

public abstract class AbstractSmeltingUpgrade<T> extends UpgradeBase<T> {
    protected AbstractSmeltingUpgrade(UpgradeManager manager) {
        super(manager);
    }
}
