/*
 * Gives Oritech passive generator block entities Furniture Refurbished source-node behaviour, and
 * Java inheritance carries this to their subclasses. Node state sits in an added State object that
 * the ISourceNode accessors read and write. Position, level and owner come from the block entity
 * itself. Each early node tick passes the shadowed SimpleEnergyStorage to the shared
 * OritechFurniturePower.tick. Node data rides along at the end of the block entity's save and
 * load.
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

import rearth.oritech.api.energy.containers.SimpleEnergyStorage;

/**
 * Source-node behaviour for Oritech {@code PassiveGeneratorBlockEntity} subclasses, fed from the
 * {@code @Shadow}ed {@code energyStorage} field.
 */
@Mixin(targets = "rearth/oritech/block/base/entity/PassiveGeneratorBlockEntity", remap = false)
public abstract class OritechPassiveGeneratorPowerSourceMixin implements ISourceNode, OritechFurniturePower.Source {

    /**
     * Shadow of the generator's protected storage, which the shared tick receives directly.
     */
    @Shadow
    @Final
    protected SimpleEnergyStorage energyStorage;

    /**
     * Per-block-entity node state, keeping connections and both flags apart from every other
     * generator.
     */
    @Unique
    private final OritechFurniturePower.State boogalooCore$power = new OritechFurniturePower.State();

    @Unique
    private BlockEntity boogalooCore$self() {
        // The double cast is needed because the mixin class does not extend BlockEntity. It is
        // valid once merged into the target.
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
        // Same shared tick as the other Oritech source mixins, with only the storage type
        // differing.
        OritechFurniturePower.tick(this, this.boogalooCore$power, level, this.energyStorage);
    }

    /**
     * At TAIL, so node data follows the generator's own saved fields.
     */
    @Inject(method = "saveAdditional", at = @At("TAIL"), remap = false)
    private void boogalooCore$saveNode(CompoundTag tag, HolderLookup.Provider registries, CallbackInfo callback) {
        this.writeNodeNbt(tag);
    }

    /**
     * At TAIL, so node state is restored after the generator's own load.
     */
    @Inject(method = "loadAdditional", at = @At("TAIL"), remap = false)
    private void boogalooCore$loadNode(CompoundTag tag, HolderLookup.Provider registries, CallbackInfo callback) {
        this.readNodeNbt(tag);
    }
}
