// Stand-in for NeoForge net.neoforged.neoforge.energy.IEnergyStorage: an energy buffer.
package net.neoforged.neoforge.energy;

public interface IEnergyStorage {
    int receiveEnergy(int toReceive, boolean simulate);

    boolean canReceive();
}
