// Stand-in for Minecraft 1.21.1 net.minecraft.network.syncher.SyncedDataHolder: owner notified of synched data changes.
package net.minecraft.network.syncher;

public interface SyncedDataHolder {
    void onSyncedDataUpdated(EntityDataAccessor<?> dataAccessor);
}
