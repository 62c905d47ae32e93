// Stand-in for the Refurbished Furniture mod: com.mrcrayfish.furniture.refurbished.electricity.LinkManager, pending links per player; a second click links.
package com.mrcrayfish.furniture.refurbished.electricity;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LinkManager {
    private static final Map<MinecraftServer, LinkManager> MANAGERS = new WeakHashMap<>();

    private final Map<UUID, BlockPos> pending = new HashMap<>();

    public static Optional<LinkManager> get(MinecraftServer server) {
        return Optional.ofNullable(server).map(s -> MANAGERS.computeIfAbsent(s, k -> new LinkManager()));
    }

    public Optional<BlockPos> getLinkingNode(Player player) {
        return Optional.ofNullable(pending.get(player.getUUID()));
    }

    public void onNodeInteract(Level level, Player player, IElectricityNode node) {
        BlockPos first = pending.remove(player.getUUID());
        if (first == null) {
            pending.put(player.getUUID(), node.getNodePosition().immutable());
            return;
        }
        if (first.equals(node.getNodePosition()) || !(level.getBlockEntity(first) instanceof IElectricityNode other)) {
            return;
        }
        if (other.getNodeConnections().size() >= other.getNodeMaximumConnections()
                || node.getNodeConnections().size() >= node.getNodeMaximumConnections()) {
            return;
        }
        Connection connection = Connection.of(other, node);
        other.getNodeConnections().add(connection);
        node.getNodeConnections().add(connection);
    }
}
