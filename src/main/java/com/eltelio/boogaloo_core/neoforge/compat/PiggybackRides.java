package com.eltelio.boogaloo_core.neoforge.compat;

import net.minecraft.network.protocol.game.ClientboundSetPassengersPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Lets a player with an empty main hand climb onto the back of a crouching
 * player; riders stack on top of each other, and a rider is dismounted from a
 * player vehicle on logout.
 */
public final class PiggybackRides {
    private PiggybackRides() {
    }

    @SubscribeEvent
    public static void onInteract(PlayerInteractEvent.EntityInteract event) {
        Player rider = event.getEntity();
        // Only the main hand is handled, because this event fires once per hand and the off hand
        // would otherwise try to mount again.
        if (!(event.getTarget() instanceof Player carrier)
                || event.getHand() != InteractionHand.MAIN_HAND
                || !carrier.isCrouching()
                || !rider.getMainHandItem().isEmpty()) {
            return;
        }
        // Cancel on both sides; mount on the server only.
        if (!event.getLevel().isClientSide()) {
            // Climb to the topmost player rider so riders stack.
            Entity top = carrier;
            // The walk follows only player passengers, so a non-player passenger ends the chain,
            // and the rider tries to mount whatever is at the top.
            while (top.getFirstPassenger() instanceof Player above) {
                top = above;
            }
            // The passenger packet is sent only when mounting succeeded and the seat is a server
            // player.
            if (rider.startRiding(top) && top instanceof ServerPlayer topPlayer) {
                // Tell the seat's client about its new passenger.
                syncPassengers(topPlayer);
            }
        }
        // Cancelling on both sides stops the target's normal interaction from running.
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Only player vehicles are left, because other vehicles keep their usual logout handling.
        if (event.getEntity().getVehicle() instanceof Player) {
            event.getEntity().stopRiding();
        }
    }

    /** Sends a carrier's current passenger list to the carrier's own client. */
    public static void syncPassengers(ServerPlayer carrier) {
        carrier.connection.send(new ClientboundSetPassengersPacket(carrier));
    }

    /** Places the rider behind the carrier, turned at most 100 degrees away from the carrier's body. */
    public static void positionOnBack(Player carrier, Entity rider) {
        float bodyYaw = carrier.yBodyRot;
        float yawRad = bodyYaw * Mth.DEG_TO_RAD;
        // The turn is wrapped to the range -180 to 180 before clamping, so a difference of 350°
        // counts as -10°, not as the +100 limit.
        float turn = Mth.clamp(Mth.wrapDegrees(rider.getYRot() - carrier.yBodyRot), -100.0f, 100.0f);
        rider.setYRot(bodyYaw + turn);
        rider.setYBodyRot(bodyYaw);
        rider.setPos(
                carrier.getX() + 0.6f * Mth.sin(yawRad),
                carrier.getY() + carrier.getBbHeight() * 0.2f,
                carrier.getZ() - 0.6f * Mth.cos(yawRad));
    }
}
