// Stand-in for Traveler's Backpack: com.tiviacz.travelersbackpack.inventory.upgrades.UpgradeBase, an upgrade bound to its manager.
package com.tiviacz.travelersbackpack.inventory.upgrades;

import com.tiviacz.travelersbackpack.inventory.UpgradeManager;

public abstract class UpgradeBase<T> {
    private final UpgradeManager upgradeManager;

    protected UpgradeBase(UpgradeManager upgradeManager) {
        this.upgradeManager = upgradeManager;
    }

    public UpgradeManager getUpgradeManager() {
        return upgradeManager;
    }
}
