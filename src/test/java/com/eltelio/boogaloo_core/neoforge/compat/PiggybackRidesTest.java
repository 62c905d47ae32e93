/*
 * Checks the piggyback handler through the NeoForge event bus. A player who uses an empty main
 * hand on a crouching player is mounted onto them, the interaction is cancelled with a success
 * result, and the carrier is sent a passenger packet. One server is started for the whole class,
 * so each test joins players under its own names. Further cases cover stacking riders on top of a
 * column, the conditions that refuse a ride, and dismounting on logout.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import com.eltelio.boogaloo_core.TestServer;
import net.minecraft.network.protocol.game.ClientboundSetPassengersPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PiggybackRidesTest {
    /**
     * Shared by every test in the class; it is started once in start, with no extra mods loaded.
     */
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of());
    }

    /**
     * Posts the interaction as the rider using the given hand on the carrier and returns the same
     * event object. Callers then read whether a handler cancelled it and with what result.
     */
    private static PlayerInteractEvent.EntityInteract interact(ServerPlayer rider, InteractionHand hand, ServerPlayer carrier) {
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(rider, hand, carrier));
    }

    // CMP-30
    @Test
    void piggybackRides() {
        ServerPlayer a = TestServer.join("A1");
        ServerPlayer b = TestServer.join("B1");
        b.setShiftKeyDown(true);
        PlayerInteractEvent.EntityInteract event = interact(a, InteractionHand.MAIN_HAND, b);
        assertTrue(event.isCanceled());
        assertEquals(InteractionResult.SUCCESS, event.getCancellationResult());
        assertSame(b, a.getVehicle());
        assertTrue(b.sentPackets.stream().anyMatch(ClientboundSetPassengersPacket.class::isInstance));
    }

    @Test
    void ridersStackOnTheTopmostPlayer() {
        ServerPlayer a = TestServer.join("A2");
        ServerPlayer b = TestServer.join("B2");
        ServerPlayer c = TestServer.join("C2");
        b.setShiftKeyDown(true);
        interact(a, InteractionHand.MAIN_HAND, b);
        // B is still crouching from the step above, yet C targets B rather than A. The handler
        // climbs to the topmost rider, so C ends up on A, and A, now the carrier, receives the
        // passenger packet.
        interact(c, InteractionHand.MAIN_HAND, b);
        assertSame(a, c.getVehicle());
        assertTrue(a.sentPackets.stream().anyMatch(ClientboundSetPassengersPacket.class::isInstance));
    }

    @Test
    void noRideWithoutACrouchingCarrierAndAnEmptyMainHand() {
        ServerPlayer a = TestServer.join("A3");
        ServerPlayer b = TestServer.join("B3");
        // Each step changes one condition at a time: first B stands, then B crouches but the off
        // hand is used, then the main hand holds a stick.
        assertFalse(interact(a, InteractionHand.MAIN_HAND, b).isCanceled(), "carrier standing");
        b.setShiftKeyDown(true);
        assertFalse(interact(a, InteractionHand.OFF_HAND, b).isCanceled(), "off hand");
        a.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STICK));
        assertFalse(interact(a, InteractionHand.MAIN_HAND, b).isCanceled(), "hand not empty");
        // None of the refused attempts may have mounted A as a side effect.
        assertNull(a.getVehicle());
    }

    @Test
    void logoutDismountsOnlyFromPlayers() {
        ServerPlayer a = TestServer.join("A4");
        ServerPlayer b = TestServer.join("B4");
        a.startRiding(b);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(a));
        assertNull(a.getVehicle());
        // A non-player mount: a second logout must leave A on it, so the dismount applies only
        // when the vehicle is a player.
        Zombie mount = new Zombie(EntityType.ZOMBIE, server.overworld());
        a.startRiding(mount);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(a));
        assertSame(mount, a.getVehicle());
    }
}
