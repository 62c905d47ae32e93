// Stand-in for Traveler's Backpack: com.tiviacz.travelersbackpack.inventory.UpgradeManager, only its wrapper.
package com.tiviacz.travelersbackpack.inventory;

public class UpgradeManager {
    private final BackpackWrapper wrapper;

    public UpgradeManager(BackpackWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public BackpackWrapper getWrapper() {
        return wrapper;
    }
}
