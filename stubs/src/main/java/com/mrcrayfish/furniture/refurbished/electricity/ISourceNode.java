// Stand-in for the Refurbished Furniture mod: com.mrcrayfish.furniture.refurbished.electricity.ISourceNode, searches the connected device nodes.
package com.mrcrayfish.furniture.refurbished.electricity;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public interface ISourceNode extends IElectricityNode {
    /** Nodes one source may power before it overloads. */
    int MAXIMUM_NODES_IN_NETWORK = 64;

    void setNodeOverloaded(boolean overloaded);

    boolean isNodeOverloaded();

    /** Walks the connections breadth-first through loaded nodes of this level. */
    default NodeSearchResult searchNodeNetwork(boolean cancelAtLimit) {
        Level level = getNodeLevel();
        Set<IModuleNode> modules = new LinkedHashSet<>();
        Set<BlockPos> seen = new HashSet<>();
        Deque<IElectricityNode> queue = new ArrayDeque<>();
        queue.add(this);
        seen.add(getNodePosition());
        boolean overloaded = false;
        while (!queue.isEmpty()) {
            IElectricityNode node = queue.poll();
            for (Connection connection : node.getNodeConnections()) {
                BlockPos other = connection.getOther(node.getNodePosition());
                if (!seen.add(other) || level == null) {
                    continue;
                }
                if (level.getBlockEntity(other) instanceof IElectricityNode next) {
                    if (next instanceof IModuleNode module) {
                        modules.add(module);
                        if (modules.size() > MAXIMUM_NODES_IN_NETWORK) {
                            overloaded = true;
                            if (cancelAtLimit) {
                                return new NodeSearchResult(true, modules);
                            }
                        }
                    }
                    queue.add(next);
                }
            }
        }
        return new NodeSearchResult(overloaded, modules);
    }

    @Override
    default void writeNodeNbt(CompoundTag tag) {
        IElectricityNode.super.writeNodeNbt(tag);
        tag.putBoolean("Overloaded", isNodeOverloaded());
    }

    @Override
    default void readNodeNbt(CompoundTag tag) {
        IElectricityNode.super.readNodeNbt(tag);
        setNodeOverloaded(tag.getBoolean("Overloaded"));
    }
}
