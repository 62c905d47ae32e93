/*
 * Makes Oritech upgradable generator block entities act as Furniture Refurbished source nodes,
 * keeping node state in an added State object and exposing it through the ISourceNode methods.
 * This mixin has no shadowed storage field. Each early node tick fetches the storage through
 * OritechMachineEnergyAccessor and passes it, with the node, state and level, to
 * OritechFurniturePower.tick. Node data is written and read at the end of the block entity's own
 * save and load.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.compat.OritechFurniturePower;
import com.mrcrayfish.furniture.refurbished.electricity.Connection;
import com.mrcrayfish.furniture.refurbished.electricity.ISourceNode;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds node behaviour to Oritech's upgradable generators. The energy storage is read through
 * {@link OritechMachineEnergyAccessor}.
 */
@Mixin(targets = "rearth/oritech/block/base/entity/UpgradableGeneratorBlockEntity", remap = false)
public abstract class OritechGeneratorPowerSourceMixin implements ISourceNode, OritechFurniturePower.Source {

    /**
     * Holds the connections and the powered and overloaded flags for this block entity alone.
     */
    @Unique
    private final OritechFurniturePower.State boogalooCore$power = new OritechFurniturePower.State();

    @Unique
    private BlockEntity boogalooCore$self() {
        // Cast through Object because the mixin class is not itself a BlockEntity, while the
        // merged target class is.
        return (BlockEntity) (Object) this;
    }

    @Override
    public BlockPos getNodePosition() {
        return this.boogalooCore$self().getBlockPos();
    }

    @Override
    public Level getNodeLevel() {
        return this.boogalooCore$self().getLevel();
    }

    @Override
    public BlockEntity getNodeOwner() {
        return this.boogalooCore$self();
    }

    @Override
    public Set<Connection> getNodeConnections() {
        return this.boogalooCore$power.connections;
    }

    @Override
    public boolean isNodePowered() {
        return this.boogalooCore$power.powered;
    }

    @Override
    public void setNodePowered(boolean powered) {
        this.boogalooCore$power.powered = powered;
    }

    @Override
    public void setNodeOverloaded(boolean overloaded) {
        this.boogalooCore$power.overloaded = overloaded;
    }

    @Override
    public boolean isNodeOverloaded() {
        return this.boogalooCore$power.overloaded;
    }

    @Override
    public int getNodeMaximumConnections() {
        return OritechFurniturePower.MAX_CONNECTIONS;
    }

    @Override
    public void earlyNodeTick(Level level) {
        // This cast only works if the target is a MachineBlockEntity, where the accessor mixin is
        // applied. The storage is looked up fresh on every tick rather than cached.
        OritechFurniturePower.tick(this, this.boogalooCore$power, level,
                ((OritechMachineEnergyAccessor) (Object) this).boogalooCore$getEnergyStorage());
    }

    /**
     * TAIL placement appends node data after the target has written its own fields.
     */
    @Inject(method = "saveAdditional", at = @At("TAIL"), remap = false)
    private void boogalooCore$saveNode(CompoundTag tag, HolderLookup.Provider registries, CallbackInfo callback) {
        this.writeNodeNbt(tag);
    }

    /**
     * Reads node data back once the target has finished its own load.
     */
    @Inject(method = "loadAdditional", at = @At("TAIL"), remap = false)
    private void boogalooCore$loadNode(CompoundTag tag, HolderLookup.Provider registries, CallbackInfo callback) {
        this.readNodeNbt(tag);
    }
}
