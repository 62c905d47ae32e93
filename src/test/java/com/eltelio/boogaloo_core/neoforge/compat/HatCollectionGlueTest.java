/*
 * Checks that picking up a hat item adds that hat to the player's unlocked-hat collection once,
 * and that other items add nothing. Each test posts `ItemEntityPickupEvent.Post` straight onto the
 * NeoForge event bus, so no real pickup runs, then reads the collection from `HatDataCapability`.
 * The server and the halo item are resolved once and shared by both tests.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.astryxion.hats.common.capability.HatDataCapability;
import com.eltelio.boogaloo_core.TestServer;
import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HatCollectionGlueTest {
    private static StandInServer server;
    private static Item halo;

    @BeforeAll
    static void start() {
        // Starts the test server with the "hats" set; the static server backs every player and
        // item entity in this class.
        server = TestServer.start(Set.of("hats"));
        halo = BuiltInRegistries.ITEM.get(ResourceLocation.parse("hats:halo"));
    }

    /**
     * Wraps a copy of the stack in an `ItemEntity` at (0, 64, 0) and posts the pickup event with
     * the original stack, so the entity and the event never share one stack object.
     */
    private static void pickUp(ServerPlayer player, ItemStack stack) {
        ItemEntity item = new ItemEntity(server.overworld(), 0, 64, 0, stack.copy());
        NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Post(player, item, stack));
    }

    // CMP-17
    @Test
    void hatCollectionGlue() {
        // A random UUID gives each test a new player whose hat collection starts empty.
        ServerPlayer player = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), "P"),
                ClientInformation.createDefault());
        pickUp(player, new ItemStack(halo));
        // A second halo pickup must not add a second entry: the expected list holds the halo once.
        pickUp(player, new ItemStack(halo));
        // `List.copyOf` turns whatever collection `getUnlockedHats` returns into a `List`, so it
        // can be compared with `List.of`.
        assertEquals(List.of(ResourceLocation.parse("hats:halo")),
                List.copyOf(HatDataCapability.get(player).orElseThrow().getUnlockedHats()));
    }

    @Test
    void otherItemsDoNotJoinTheCollection() {
        ServerPlayer player = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), "P"),
                ClientInformation.createDefault());
        // A diamond is not a hat, so the collection must stay empty after the pickup.
        pickUp(player, new ItemStack(Items.DIAMOND));
        assertTrue(HatDataCapability.get(player).orElseThrow().getUnlockedHats().isEmpty());
    }
}
