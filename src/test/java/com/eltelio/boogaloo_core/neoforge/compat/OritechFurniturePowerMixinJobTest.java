/*
 * Checks what OritechFurniturePower.tick does on the server with a furniture source node, its
 * linked devices and an Oritech energy store. network places n devices east of a source and links
 * each one to it. tick takes the source, a State that persists between calls, the level and the
 * storage; it pays energy out of the storage and marks the State and the devices powered. The
 * tests read the stored amount, State.powered and each device's receiving flag after one or more
 * ticks.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.eltelio.boogaloo_core.TestServer;
import com.mrcrayfish.furniture.refurbished.electricity.Connection;
import com.mrcrayfish.furniture.refurbished.electricity.IModuleNode;
import com.mrcrayfish.furniture.refurbished.electricity.ISourceNode;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import rearth.oritech.api.energy.EnergyApi;

/** MIX-20: what the Oritech power-source mixins hand to OritechFurniturePower.tick. */
class OritechFurniturePowerMixinJobTest {
    private static ServerLevel level;

    @BeforeAll
    static void start() {
        level = TestServer.start(Set.of("oritech", "refurbished_furniture")).overworld();
    }

    /** A furniture device node placed in the level. */
    private static final class Device extends ChestBlockEntity implements IModuleNode {
        private final Set<Connection> connections = new HashSet<>();
        private final Set<BlockPos> sources = new HashSet<>();
        /**
         * setNodePowered and setNodeReceivingPower both write this one flag, so
         * isNodeReceivingPower sees either call.
         */
        private boolean receiving;

        Device(BlockPos pos) {
            super(pos, Blocks.CHEST.defaultBlockState());
        }

        @Override public BlockPos getNodePosition() { return getBlockPos(); }
        @Override public Level getNodeLevel() { return getLevel(); }
        @Override public BlockEntity getNodeOwner() { return this; }
        @Override public Set<Connection> getNodeConnections() { return connections; }
        @Override public boolean isNodePowered() { return receiving; }
        @Override public void setNodePowered(boolean powered) { receiving = powered; }
        @Override public int getNodeMaximumConnections() { return 12; }
        @Override public Set<BlockPos> getPowerSources() { return sources; }
        @Override public void setNodeReceivingPower(boolean on) { receiving = on; }
        @Override public boolean isNodeReceivingPower() { return receiving; }
    }

    /** The Oritech machine as a source node, linked to every device. */
    private record Source(BlockPos pos, Set<Connection> connections) implements ISourceNode {
        @Override public BlockPos getNodePosition() { return pos; }
        @Override public Level getNodeLevel() { return level; }
        /**
         * The source has no owner block entity, so its level comes from the shared static field.
         */
        @Override public BlockEntity getNodeOwner() { return null; }
        @Override public Set<Connection> getNodeConnections() { return connections; }
        @Override public boolean isNodePowered() { return true; }
        @Override public void setNodePowered(boolean powered) { }
        @Override public int getNodeMaximumConnections() { return 12; }
        @Override public void setNodeOverloaded(boolean overloaded) { }
        @Override public boolean isNodeOverloaded() { return false; }
    }

    /**
     * insert and extract move nothing, so the drops the tests expect can only come from tick
     * reading getAmount and writing setAmount.
     */
    private static final class Storage extends EnergyApi.EnergyStorage {
        long amount;

        Storage(long amount) { this.amount = amount; }
        @Override public long insert(long value, boolean simulate) { return 0; }
        @Override public long extract(long value, boolean simulate) { return 0; }
        @Override public long getAmount() { return amount; }
        @Override public void setAmount(long value) { amount = value; }
        @Override public long getCapacity() { return 100_000; }
        @Override public void update() { }
    }

    /**
     * Holds only the devices of the latest network call, because network clears it first.
     */
    private static final List<Device> devices = new ArrayList<>();

    /** A source at x with n linked devices placed next to it. */
    private static Source network(int x, int n) {
        Source source = new Source(new BlockPos(x, 64, 0), new HashSet<>());
        devices.clear();
        // Devices sit at x+1 through x+n on one row; each call uses its own x (0, 100, 200 or
        // 300), so block entities from earlier networks are not overwritten.
        for (int i = 1; i <= n; i++) {
            Device device = new Device(new BlockPos(x + i, 64, 0));
            level.setBlockEntity(device);
            source.connections().add(Connection.of(source.pos(), device.getNodePosition()));
            devices.add(device);
        }
        return source;
    }

    // MIX-20
    @Test
    void fiveNodesDrawTwoHundredAndArePowered() {
        Source source = network(0, 5);
        Storage storage = new Storage(1000);
        OritechFurniturePower.State state = new OritechFurniturePower.State();
        OritechFurniturePower.tick(source, state, level, storage);
        // 1000 − 200 = 800: five linked devices cost 200 in one payment.
        assertEquals(800, storage.amount);
        assertTrue(state.powered);
        assertTrue(devices.stream().allMatch(Device::isNodeReceivingPower));
    }

    // The next payment is due 20 ticks later; too little energy is not drawn at all; no devices or no storage: unpowered.
    @Test
    void paymentsAndUnpoweredCases() {
        Source source = network(100, 5);
        Storage storage = new Storage(1000);
        OritechFurniturePower.State state = new OritechFurniturePower.State();
        // Twenty ticks share one State: the first pays 1000 down to 800 and the next nineteen pay
        // nothing; the twenty-first pays again, 800 down to 600.
        for (int i = 0; i < 20; i++) {
            OritechFurniturePower.tick(source, state, level, storage);
        }
        assertEquals(800, storage.amount);
        OritechFurniturePower.tick(source, state, level, storage);
        assertEquals(600, storage.amount);

        // 199 is one short of the 200 payment, and the whole payment is skipped rather than part
        // of it taken.
        Storage poor = new Storage(199);
        OritechFurniturePower.State starved = new OritechFurniturePower.State();
        OritechFurniturePower.tick(source, starved, level, poor);
        assertEquals(199, poor.amount);
        assertFalse(starved.powered);

        // A source with no devices neither pays nor powers; network(200, 0) also empties the
        // devices list.
        OritechFurniturePower.State lonely = new OritechFurniturePower.State();
        Storage full = new Storage(1000);
        OritechFurniturePower.tick(network(200, 0), lonely, level, full);
        assertFalse(lonely.powered);
        assertEquals(1000, full.amount);
        OritechFurniturePower.State unstored = new OritechFurniturePower.State();
        // With null storage there is nothing to pay from, so the State stays unpowered.
        OritechFurniturePower.tick(network(300, 2), unstored, level, null);
        assertFalse(unstored.powered);
    }
}
