package com.eltelio.boogaloo_core.neoforge.compat;

import com.mrcrayfish.furniture.refurbished.electricity.Connection;
import com.mrcrayfish.furniture.refurbished.electricity.ISourceNode;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

import rearth.oritech.api.energy.EnergyApi;

public final class OritechFurniturePower {
    public static final int ENERGY_PER_DEVICE = 2;
    public static final int MAX_CONNECTIONS = 12;
    private static final int CHECK_INTERVAL = 20;
    private static final Set<String> NODE_KEYS = Set.of("Connections", "NodePos", "Overloaded");
    /**
     * Weak set, so unloaded source nodes drop out without explicit removal.
     */
    private static final Set<ISourceNode> CLIENT_NODES = Collections.newSetFromMap(new WeakHashMap<>());

    private OritechFurniturePower() {}

    public interface Source {
    }

    /**
     * Per-node state kept by the host block entity.
     */
    public static final class State {
        public final Set<Connection> connections = new HashSet<>();
        public boolean overloaded;
        public boolean powered;
        /**
         * Starts at 0, so the first server tick checks at once.
         */
        private int cooldown;

    }

    /**
     * Every {@link #CHECK_INTERVAL} ticks, searches the node network and draws
     * energy for its devices; while paid for, powers every node in the network.
     */
    public static void tick(ISourceNode self, State state, Level level, EnergyApi.EnergyStorage storage) {
        // The client keeps no energy logic and only records nodes so it can draw them.
        if (level.isClientSide()) {
            CLIENT_NODES.add(self);

            // Register this source with every connected node on the client.
            for (var connected : self.searchNodeNetwork(true).nodes()) {
                connected.getPowerSources().add(self.getNodePosition());
            }
            return;
        }
        if (--state.cooldown <= 0) {
            state.cooldown = CHECK_INTERVAL;

            var result = self.searchNodeNetwork(false);
            state.overloaded = result.overloaded();

            int devices = result.nodes().size();
            // Long math guards against overflow; for example 5 devices cost 5 * 2 * 20 = 200 per
            // check.
            long cost = devices * (long) ENERGY_PER_DEVICE * CHECK_INTERVAL;

            // Pay for the whole interval up front.
            state.powered = !state.overloaded && devices > 0 && storage != null && take(storage, cost);
        }

        if (state.powered) {
            // Power is applied every tick, since the network is searched again each time it is
            // powered.
            for (var connected : self.searchNodeNetwork(false).nodes()) {
                connected.setNodeReceivingPower(true);
            }
        }
    }

    /**
     * True when the tag holds nothing but electricity node data.
     */
    public static boolean isNodeOnlyTag(CompoundTag tag) {
        // NodePos must be present; any key beyond these three makes it false.
        return tag.contains("NodePos") && NODE_KEYS.containsAll(tag.getAllKeys());
    }

    public static Set<ISourceNode> clientNodes() {
        return CLIENT_NODES;
    }

    private static boolean take(EnergyApi.EnergyStorage storage, long cost) {
        long stored = storage.getAmount();

        // Takes all or nothing; a partial amount is never drawn.
        if (stored < cost) {
            return false;
        }

        storage.setAmount(stored - cost);
        storage.update();

        return true;
    }
}
