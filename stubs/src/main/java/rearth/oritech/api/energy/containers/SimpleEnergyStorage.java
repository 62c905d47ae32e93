// Stand-in for the Oritech mod: rearth.oritech.api.energy.containers.SimpleEnergyStorage, plain amount/capacity.
package rearth.oritech.api.energy.containers;

import rearth.oritech.api.energy.EnergyApi;

public class SimpleEnergyStorage extends EnergyApi.EnergyStorage {
    public long amount;
    public long capacity;
    public long maxInsert;
    public long maxExtract;
    private final Runnable onUpdate;

    public SimpleEnergyStorage(long maxInsert, long maxExtract, long capacity, Runnable onUpdate) {
        this.maxInsert = maxInsert;
        this.maxExtract = maxExtract;
        this.capacity = capacity;
        this.onUpdate = onUpdate;
    }

    @Override
    public long insert(long amount, boolean simulate) {
        long inserted = Math.max(0, Math.min(Math.min(maxInsert, amount), capacity - this.amount));
        if (!simulate) {
            this.amount += inserted;
        }
        return inserted;
    }

    @Override
    public long extract(long amount, boolean simulate) {
        long extracted = Math.max(0, Math.min(Math.min(maxExtract, amount), this.amount));
        if (!simulate) {
            this.amount -= extracted;
        }
        return extracted;
    }

    @Override
    public long getAmount() {
        return amount;
    }

    @Override
    public void setAmount(long amount) {
        this.amount = amount;
    }

    @Override
    public long getCapacity() {
        return capacity;
    }

    @Override
    public void update() {
        if (onUpdate != null) {
            onUpdate.run();
        }
    }
}
