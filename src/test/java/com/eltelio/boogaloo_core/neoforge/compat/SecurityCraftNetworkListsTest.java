/*
 * Checks how access-list module data is matched against a player UUID for a storage network.
 * Modules are recognised as deny or allow lists. A UUID matches a list when its name, its team or
 * the everyone flag fits, and anyMatches succeeds if any one list in the collection matches.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.eltelio.boogaloo_core.TestServer;
import com.mojang.authlib.GameProfile;

import net.geforcemods.securitycraft.SCContent;
import net.geforcemods.securitycraft.components.ListModuleData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.scores.PlayerTeam;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SecurityCraftNetworkListsTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("refinedstorage", "securitycraft"));
    }

    /**
     * A list of player names only, with no teams and the last flag false; the everyone-list below
     * sets that flag to true.
     */
    private static ListModuleData players(String... names) {
        return new ListModuleData(List.of(names), List.of(), false);
    }

    // MIX-18
    @Test
    void denylistedUuidIsDenied() {
        ItemStack module = new ItemStack(SCContent.DENYLIST_MODULE.get());
        // The entry is lower case, while the server player's team entry below is capitalised, so
        // this match expects names to be compared without regard to case.
        module.set(SCContent.LIST_MODULE_DATA.get(), players("dev"));
        assertTrue(SecurityCraftNetworkLists.isDenylist(module));
        assertFalse(SecurityCraftNetworkLists.isAllowlist(module));
        assertTrue(SecurityCraftNetworkLists.anyMatches(List.of(SecurityCraftNetworkLists.data(module)), server.player.getUUID()));
    }

    // No lists match nobody; an offline player is named through the profile cache, an unknown UUID only by an
    // everyone-list; a team entry matches the player's team; a module without data reads as the empty list.
    @Test
    void namesTeamsAndEveryone() {
        assertFalse(SecurityCraftNetworkLists.anyMatches(List.of(), server.player.getUUID()));
        UUID offline = UUID.randomUUID();
        // Before the cache holds the profile, the random UUID has no name, so a list of names
        // cannot match it.
        assertFalse(SecurityCraftNetworkLists.anyMatches(List.of(players("Steve")), offline));
        server.getProfileCache().add(new GameProfile(offline, "Steve"));
        // After caching, the first list does not name the player but the second does, and one
        // matching list is enough.
        assertTrue(SecurityCraftNetworkLists.anyMatches(List.of(players("Alex"), players("Steve")), offline));
        UUID unknown = UUID.randomUUID();
        assertFalse(SecurityCraftNetworkLists.anyMatches(List.of(players("Steve")), unknown));
        // The empty name list matches nothing; the second list, with the flag set, matches even a
        // UUID with no known name.
        assertTrue(SecurityCraftNetworkLists.anyMatches(List.of(players(), new ListModuleData(List.of(), List.of(), true)), unknown));

        PlayerTeam team = server.getScoreboard().addPlayerTeam("builders");
        server.getScoreboard().addPlayerToTeam("Dev", team);
        assertTrue(SecurityCraftNetworkLists.anyMatches(List.of(new ListModuleData(List.of(), List.of("builders"), false)),
                server.player.getUUID()));
        // A team entry that is not the player's team gives no match.
        assertFalse(SecurityCraftNetworkLists.anyMatches(List.of(new ListModuleData(List.of(), List.of("miners"), false)),
                server.player.getUUID()));
        assertEquals(ListModuleData.EMPTY, SecurityCraftNetworkLists.data(new ItemStack(Items.STICK)));
    }
}
