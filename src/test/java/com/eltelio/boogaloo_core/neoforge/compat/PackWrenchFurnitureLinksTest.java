/*
 * Checks that right-clicking with Oritech's wrench drives Refurbished Furniture's linking. The
 * handlers cancel the click and call the LinkManager so the player has a pending node, and a
 * second node completes the link. nodeInFront moves the server's one player and puts a Node block
 * entity in the block it faces; clicks are posted on NeoForge's event bus, and pending reads the
 * player's linking node from the LinkManager. Position, rotation and held items belong to that one
 * player and carry across tests, so each test sets what it relies on.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import com.eltelio.boogaloo_core.TestServer;
import com.mrcrayfish.furniture.refurbished.electricity.Connection;
import com.mrcrayfish.furniture.refurbished.electricity.IElectricityNode;
import com.mrcrayfish.furniture.refurbished.electricity.LinkManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PackWrenchFurnitureLinksTest {
    private static StandInServer server;
    private static Item wrench;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("refurbished_furniture", "oritech"));
        // The wrench is looked up by its registry name, so the oritech mod must be among the ones
        // started.
        wrench = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("oritech", "wrench"));
    }

    /** A node two blocks south of the player's eye, at x; the player looks south at it. */
    private static BlockPos nodeInFront(ServerPlayer player, int x) {
        player.setPos(x + 0.5, 100.0, 0.5);
        player.setYRot(0.0F);
        player.setXRot(0.0F);
        // Yaw 0 faces south (+z) at level pitch, so from z = 0.5 the block at eye height that
        // holds z = 2.5 lies two blocks ahead.
        BlockPos pos = BlockPos.containing(x + 0.5, player.getEyeY(), 2.5);
        // Only a block entity is placed, with no block set; that is enough for the handlers to
        // find the node.
        server.overworld().setBlockEntity(new Node(pos));
        return pos;
    }

    private static PlayerInteractEvent.RightClickBlock click(ServerPlayer player, InteractionHand hand, BlockPos pos) {
        // NeoForge's post returns the event, so callers can read whether a handler cancelled it
        // and with what result.
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.NORTH, pos, false)));
    }

    private static Optional<BlockPos> pending(ServerPlayer player) {
        return LinkManager.get(server).orElseThrow().getLinkingNode(player);
    }

    // CMP-27
    @Test
    void oritechWrenchLinksFurniture() {
        ServerPlayer player = server.player;
        BlockPos node = nodeInFront(player, 10);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(wrench));
        PlayerInteractEvent.RightClickBlock event = click(player, InteractionHand.MAIN_HAND, node);
        assertTrue(event.isCanceled());
        assertEquals(InteractionResult.CONSUME, event.getCancellationResult());
        // One onNodeInteract call leaves this node pending (a second would have cleared it).
        assertEquals(Optional.of(node), pending(player));
        // A second click on the same node leaves nothing pending.
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, node,
                new BlockHitResult(Vec3.atCenterOf(node), Direction.NORTH, node, false)));
        assertEquals(Optional.empty(), pending(player));
    }

    @Test
    void rightClickInTheAirLinksTwoNodes() {
        ServerPlayer player = server.player;
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(wrench));
        BlockPos first = nodeInFront(player, 20);
        // RightClickItem carries no block, so the node has to be found from where the player
        // looks; this first press marks the node at x = 20 as pending.
        assertTrue(NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND)).isCanceled());
        BlockPos second = nodeInFront(player, 22);
        // After moving to x = 22, the second press links the pending node with the new one, so
        // each node ends up with one connection.
        assertTrue(NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND)).isCanceled());
        assertEquals(1, ((Node) server.overworld().getBlockEntity(first)).connections.size());
        assertEquals(1, ((Node) server.overworld().getBlockEntity(second)).connections.size());
    }

    @Test
    void otherItemsHandsAndMissesAreLeftAlone() {
        ServerPlayer player = server.player;
        BlockPos node = nodeInFront(player, 30);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STICK));
        assertFalse(click(player, InteractionHand.MAIN_HAND, node).isCanceled(), "not a wrench");
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(wrench));
        assertFalse(click(player, InteractionHand.OFF_HAND, node).isCanceled(), "off hand");
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(wrench));
        // Yaw 180 faces north, away from the node two blocks south; the event still names the
        // node's position, yet the handler is expected to go by where the player actually looks.
        player.setYRot(180.0F);
        assertFalse(click(player, InteractionHand.MAIN_HAND, node).isCanceled(), "looking away misses the node");
        // None of the three ignored clicks left a link pending.
        assertEquals(Optional.empty(), pending(player));
    }

    private static final class Node extends BlockEntity implements IElectricityNode {
        final Set<Connection> connections = new HashSet<>();

        Node(BlockPos pos) {
            super(null, pos, Blocks.STONE.defaultBlockState());
        }

        @Override
        public BlockPos getNodePosition() {
            return getBlockPos();
        }

        @Override
        public Level getNodeLevel() {
            return getLevel();
        }

        @Override
        public BlockEntity getNodeOwner() {
            return this;
        }

        @Override
        public Set<Connection> getNodeConnections() {
            return connections;
        }

        @Override
        public boolean isNodePowered() {
            return false;
        }

        @Override
        public void setNodePowered(boolean powered) {
        }

        @Override
        public int getNodeMaximumConnections() {
            // Each node takes at most four links; the air-click test uses one on each node.
            return 4;
        }
    }
}
