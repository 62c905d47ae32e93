// Stand-in for NeoForge net.neoforged.neoforge.capabilities.Capabilities: NeoForge's built-in capabilities.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.energy.IEnergyStorage;
import org.jetbrains.annotations.Nullable;

public final class Capabilities {
    public static final class EnergyStorage {
        /**
         * Only BLOCK here; NeoForge's EnergyStorage also defines ENTITY and ITEM.
         */
        public static final BlockCapability<IEnergyStorage, @Nullable Direction> BLOCK =
                BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath("neoforge", "energy"), IEnergyStorage.class);

        private EnergyStorage() {
        }
    }

    private Capabilities() {
    }
}
