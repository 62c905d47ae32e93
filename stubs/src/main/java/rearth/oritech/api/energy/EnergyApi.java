// Stand-in for the Oritech mod: rearth.oritech.api.energy.EnergyApi (the storage base type).
package rearth.oritech.api.energy;

public class EnergyApi {
    public abstract static class EnergyStorage {
        public abstract long insert(long amount, boolean simulate);

        public abstract long extract(long amount, boolean simulate);

        public abstract long getAmount();

        public abstract void setAmount(long amount);

        public abstract long getCapacity();

        public abstract void update();
    }
}
