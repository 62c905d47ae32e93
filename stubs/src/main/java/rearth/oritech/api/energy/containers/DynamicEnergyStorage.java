// Stand-in for the Oritech mod: rearth.oritech.api.energy.containers.DynamicEnergyStorage, a storage whose limits can change.
package rearth.oritech.api.energy.containers;

public class DynamicEnergyStorage extends SimpleEnergyStorage {
    public DynamicEnergyStorage(long capacity, long maxInsert, long maxExtract, Runnable onUpdate) {
        super(maxInsert, maxExtract, capacity, onUpdate);
    }
}
