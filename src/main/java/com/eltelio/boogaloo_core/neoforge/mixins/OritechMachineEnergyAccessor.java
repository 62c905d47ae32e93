package com.eltelio.boogaloo_core.neoforge.mixins;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import rearth.oritech.api.energy.containers.DynamicEnergyStorage;

/**
 * Exposes the {@code energyStorage} field of an Oritech {@code MachineBlockEntity}.
 */
@Mixin(targets = "rearth/oritech/block/base/entity/MachineBlockEntity", remap = false)
public interface OritechMachineEnergyAccessor {

    /**
     * The field name must match the target exactly, because remapping is off for this mixin.
     */
    @Accessor("energyStorage")
    DynamicEnergyStorage boogalooCore$getEnergyStorage();
}
