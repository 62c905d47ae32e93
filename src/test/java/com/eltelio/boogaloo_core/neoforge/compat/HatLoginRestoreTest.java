/*
 * Checks that on login the hat id recorded in a player's hat capability is put back into the hat
 * slot. It also checks that a hat already worn, a missing record, or a recorded id with no
 * matching hat leaves the slot as it is. The `player` helper writes the record first, and each
 * case then posts `PlayerLoggedInEvent` on the NeoForge bus. Each case reads the result through
 * `HatManager`.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.astryxion.hats.common.capability.HatDataCapability;
import com.astryxion.hats.common.hat.HatManager;
import com.eltelio.boogaloo_core.TestServer;
import com.mojang.authlib.GameProfile;

import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HatLoginRestoreTest {
    private static StandInServer server;
    private static Item halo;
    private static Item crown;

    @BeforeAll
    static void start() {
        // Starts the shared test server with the "hats" set, then looks up the two hat items from
        // the item registry.
        server = TestServer.start(Set.of("hats"));
        halo = BuiltInRegistries.ITEM.get(ResourceLocation.parse("hats:halo"));
        crown = BuiltInRegistries.ITEM.get(ResourceLocation.parse("hats:crown"));
    }

    /**
     * Builds a new player with a random UUID and sets its recorded equipped hat before any login
     * event is posted.
     */
    private static ServerPlayer player(String recorded) {
        ServerPlayer player = new ServerPlayer(server, server.overworld(),
                new GameProfile(UUID.randomUUID(), "P"), ClientInformation.createDefault());
        // A null argument is passed through as null, so `player(null)` gives a player with no
        // recorded hat; any other string is parsed as a resource id.
        HatDataCapability.get(player).orElseThrow().setEquippedHat(recorded == null ? null : ResourceLocation.parse(recorded));
        return player;
    }

    // CMP-16
    @Test
    void hatBackOnLogin() {
        ServerPlayer player = player("hats:halo");
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        // `assertSame` checks that the restored stack holds the very halo item taken from the
        // registry.
        assertSame(halo, HatManager.getHatStack(player).getItem());
    }

    @Test
    void wornHatNoRecordAndUnknownItemAreLeftAlone() {
        ServerPlayer wearing = player("hats:halo");
        // The crown is already worn while the record says halo, so the login must keep the crown
        // rather than swap in the recorded hat.
        HatManager.setHatStack(wearing, new ItemStack(crown));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(wearing));
        assertSame(crown, HatManager.getHatStack(wearing).getItem());

        ServerPlayer none = player(null);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(none));
        assertFalse(HatManager.hasHat(none));

        // The id "hats:removed_hat" is not looked up or registered anywhere in this setup, so the
        // login has no item to restore and the slot must stay empty.
        ServerPlayer removed = player("hats:removed_hat");
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(removed));
        assertFalse(HatManager.hasHat(removed));
    }
}
