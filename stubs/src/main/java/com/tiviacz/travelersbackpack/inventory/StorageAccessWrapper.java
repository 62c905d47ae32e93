// Stand-in for Traveler's Backpack: com.tiviacz.travelersbackpack.inventory.StorageAccessWrapper, backpack storage with a voiding switch.
package com.tiviacz.travelersbackpack.inventory;

import net.minecraft.world.SimpleContainer;

public class StorageAccessWrapper {
    private final SimpleContainer storage;
    public boolean skipVoiding;

    public StorageAccessWrapper(SimpleContainer storage) {
        this.storage = storage;
    }
}
