/*
 * Turns each Oritech expandable energy storage block entity into a Furniture Refurbished source
 * node, with its node state held in an added State object. The ISourceNode getters and setters
 * read and write that state, and position and level come from the block entity itself. Each early
 * node tick passes the node, its state, the level and the shadowed energy storage to
 * OritechFurniturePower.tick. Node data is appended to the block entity's saved NBT and read back
 * after Oritech's own load.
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

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import rearth.oritech.api.energy.containers.DynamicStatisticEnergyStorage;

/**
 * Adds Furniture Refurbished power-source-node behaviour to Oritech's expandable energy storage
 * blocks, feeding the node from their {@link DynamicStatisticEnergyStorage}.
 */
@Mixin(targets = "rearth/oritech/block/base/entity/ExpandableEnergyStorageBlockEntity", remap = false)
public abstract class OritechEnergyStoragePowerSourceMixin implements ISourceNode, OritechFurniturePower.Source {

    /**
     * Shadow of the target's own storage field: the buffer handed to the shared tick on every
     * early node tick.
     */
    @Shadow
    @Final
    public DynamicStatisticEnergyStorage energyStorage;

    /**
     * One State per block entity. The connections and the powered and overloaded flags all live
     * here, so the node methods below are thin views of it.
     */
    @Unique
    private final OritechFurniturePower.State boogalooCore$power = new OritechFurniturePower.State();

    @Unique
    private BlockEntity boogalooCore$self() {
        // The double cast compiles because the mixin class does not extend BlockEntity. It holds
        // at runtime because this code is merged into the targeted block entity class.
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
        // The node logic is shared with the other Oritech source mixins, and only the storage
        // argument differs between them.
        OritechFurniturePower.tick(this, this.boogalooCore$power, level, this.energyStorage);
    }

    /**
     * Injected at TAIL so the node data goes into the tag after Oritech has written its own
     * fields.
     */
    @Inject(method = "saveAdditional", at = @At("TAIL"), remap = false)
    private void boogalooCore$saveNode(CompoundTag tag, HolderLookup.Provider registries, CallbackInfo callback) {
        this.writeNodeNbt(tag);
    }

    /**
     * Also at TAIL, so node state is restored only after Oritech's own load has read the same tag.
     */
    @Inject(method = "loadAdditional", at = @At("TAIL"), remap = false)
    private void boogalooCore$loadNode(CompoundTag tag, HolderLookup.Provider registries, CallbackInfo callback) {
        this.readNodeNbt(tag);
    }
}
