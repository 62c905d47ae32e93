package com.eltelio.boogaloo_core.neoforge.compat;

import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client side of the backpack jump abilities: tells the server each time the jump key goes down
 * or comes back up.
 */
public final class TravelersBackpackClientInput {
    /**
     * This is the last jump state seen. A packet goes out only when it changes, not on every tick.
     */
    private static boolean jumpDown;

    private TravelersBackpackClientInput() {}

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // With no player the key counts as up.
        boolean down = minecraft.player != null && minecraft.options.keyJump.isDown();
        if (down != jumpDown) {
            jumpDown = down;
            // Without a connection the stored state still changes, so this change is never sent
            // later.
            if (minecraft.getConnection() != null) {
                PacketDistributor.sendToServer(new TravelersBackpackJumpPayload(down));
            }
        }
    }
}
