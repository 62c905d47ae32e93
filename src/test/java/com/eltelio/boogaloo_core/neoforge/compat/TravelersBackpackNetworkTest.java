/*
 * Feeds jump payloads straight into the handler registered for boogaloo_core:backpack_jump and
 * checks the enderman pack's blink. A sneaking wearer who presses jump moves six blocks along the
 * look and gets a 400-tick cooldown. A release must come between presses, standing or looking
 * straight down blinks nothing, and a wall cuts the blink short. Each test puts its player at its
 * own x so their moves and placed blocks stay apart.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.concurrent.CompletableFuture;

import com.eltelio.boogaloo_core.TestServer;
import com.tiviacz.travelersbackpack.common.BackpackAbilities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TravelersBackpackNetworkTest {
    private static StandInServer server;
    private static Item enderman;
    private static Item ocelot;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("travelersbackpack"));
        enderman = BuiltInRegistries.ITEM.get(ResourceLocation.parse("travelersbackpack:enderman"));
        ocelot = BuiltInRegistries.ITEM.get(ResourceLocation.parse("travelersbackpack:ocelot"));
    }

    /** A sneaking player wearing the enderman pack at (x, 100, 0), looking south. */
    private static ServerPlayer blinker(String name, int x) {
        ServerPlayer player = TestServer.join(name);
        BackpackAbilities.WORN.put(player, new ItemStack(enderman));
        player.setShiftKeyDown(true);
        player.setPos(x + 0.5, 100.0, 0.5);
        // Yaw 0 and pitch 0 face south, along +z, level with the ground.
        player.setYRot(0.0F);
        player.setXRot(0.0F);
        return player;
    }

    @SuppressWarnings("unchecked")
    private static void jump(ServerPlayer player, boolean down) {
        // The registry keeps handlers untyped, hence the unchecked cast.
        IPayloadHandler<TravelersBackpackJumpPayload> handler = (IPayloadHandler<TravelersBackpackJumpPayload>) NetworkRegistry.PAYLOADS
                .get(ResourceLocation.parse("boogaloo_core:backpack_jump")).handler();
        handler.handle(new TravelersBackpackJumpPayload(down), new IPayloadContext() {
            @Override
            public Player player() {
                return player;
            }

            // Runs the work at once, so the blink has happened by the time jump returns.
            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }

    private static long cooldown(ServerPlayer player) {
        // The stored value is the game time the cooldown ends; subtracting now gives the ticks
        // left.
        return player.getPersistentData().getLong("boogaloo_core.backpack_cooldown.enderman") - server.overworld().getGameTime();
    }

    // CMP-39
    @Test
    void backpackJumpAbilities() {
        ServerPlayer player = blinker("Blink1", 0);
        jump(player, true);
        // Start z 0.5 plus 6 gives 6.5.
        assertEquals(6.5, player.getZ(), 1e-6, "six blocks along the look");
        assertEquals(100.0, player.getY(), 1e-6);
        assertEquals(400L, cooldown(player));
    }

    @Test
    void oneBlinkPerPressAndNoneOnCooldownOrStanding() {
        ServerPlayer held = blinker("Blink2", 20);
        jump(held, true);
        held.setPos(20.5, 100.0, 0.5);
        // Moving back and clearing the cooldown leaves only the still-held key to stop the next
        // blink.
        held.getPersistentData().remove("boogaloo_core.backpack_cooldown.enderman");
        jump(held, true);
        assertEquals(0.5, held.getZ(), 1e-6, "holding the key does not blink again");
        jump(held, false);
        jump(held, true);
        assertEquals(6.5, held.getZ(), 1e-6, "a new press does");
        held.setPos(20.5, 100.0, 0.5);
        jump(held, false);
        jump(held, true);
        // The blink just before set a cooldown, so this fresh press does nothing.
        assertEquals(0.5, held.getZ(), 1e-6, "on cooldown");

        ServerPlayer standing = blinker("Blink3", 40);
        standing.setShiftKeyDown(false);
        jump(standing, true);
        ServerPlayer down = blinker("Blink4", 60);
        down.setXRot(90.0F);
        jump(down, true);
        assertEquals(0.5, standing.getZ(), 1e-6);
        assertEquals(0.5, down.getZ(), 1e-6, "looking straight down has no direction");
        // getLong gives 0 for a missing key, so no cooldown was stored when nothing happened.
        assertEquals(0L, down.getPersistentData().getLong("boogaloo_core.backpack_cooldown.enderman"));
    }

    @Test
    void blinkStopsShortOfAWall() {
        ServerPlayer player = blinker("Blink5", 80);
        server.overworld().setBlockAndUpdate(new BlockPos(80, 101, 4), Blocks.STONE.defaultBlockState());
        // Stone at y 100 and 101 fills both blocks the player's body spans at z 4.
        server.overworld().setBlockAndUpdate(new BlockPos(80, 100, 4), Blocks.STONE.defaultBlockState());
        jump(player, true);
        // The wall face at z 4 is 3.5 from z 0.5; stopping 0.6 short leaves z 3.4.
        assertEquals(3.4, player.getZ(), 1e-6, "0.6 short of the wall 3.5 blocks from the eye");
    }

    @Test
    void compatGuardReportsTheWornPack() {
        ServerPlayer player = blinker("Guard1", 100);
        assertTrue(TravelersBackpackCompat.isLoaded());
        assertFalse(TravelersBackpackCompat.wearing(player, "ocelot"));
        BackpackAbilities.WORN.put(player, new ItemStack(ocelot));
        // wearing matches the pack name: false with the enderman pack worn, true once the ocelot
        // pack replaces it.
        assertTrue(TravelersBackpackCompat.wearing(player, "ocelot"));
    }
}
