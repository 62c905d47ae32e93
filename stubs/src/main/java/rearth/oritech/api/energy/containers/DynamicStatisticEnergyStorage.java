// Stand-in for the Oritech mod: rearth.oritech.api.energy.containers.DynamicStatisticEnergyStorage (no statistics kept).
package rearth.oritech.api.energy.containers;

public class DynamicStatisticEnergyStorage extends DynamicEnergyStorage {
    public DynamicStatisticEnergyStorage(long capacity, long maxInsert, long maxExtract, Runnable onUpdate) {
        super(capacity, maxInsert, maxExtract, onUpdate);
    }
}
