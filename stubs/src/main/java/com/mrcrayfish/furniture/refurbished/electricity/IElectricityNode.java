// Stand-in for the Refurbished Furniture mod: com.mrcrayfish.furniture.refurbished.electricity.IElectricityNode, node state with NBT of its connections.
package com.mrcrayfish.furniture.refurbished.electricity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface IElectricityNode {
    BlockPos getNodePosition();

    Level getNodeLevel();

    BlockEntity getNodeOwner();

    Set<Connection> getNodeConnections();

    boolean isNodePowered();

    void setNodePowered(boolean powered);

    int getNodeMaximumConnections();

    default void earlyNodeTick(Level level) {
    }

    default void writeNodeNbt(CompoundTag tag) {
        tag.putLong("NodePos", getNodePosition().asLong());
        ListTag list = new ListTag();
        for (Connection connection : getNodeConnections()) {
            CompoundTag entry = new CompoundTag();
            entry.putLong("A", connection.getPosA().asLong());
            entry.putLong("B", connection.getPosB().asLong());
            list.add(entry);
        }
        tag.put("Connections", list);
    }

    default void readNodeNbt(CompoundTag tag) {
        if (!tag.contains("Connections", Tag.TAG_LIST)) {
            return;
        }
        getNodeConnections().clear();
        ListTag list = tag.getList("Connections", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            getNodeConnections().add(Connection.of(BlockPos.of(entry.getLong("A")), BlockPos.of(entry.getLong("B"))));
        }
    }
}
