/*
 * Reads list-module item stacks and checks players against them. anyMatches resolves the player's
 * name once, from the online player list or else the server's profile cache. It then tests each
 * list for affect-everyone, that name, and the name's scoreboard team. Holder declares a setter
 * and getters for separate allow and deny lists.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.geforcemods.securitycraft.SCContent;
import net.geforcemods.securitycraft.components.ListModuleData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.scores.PlayerTeam;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Reads SecurityCraft allowlist/denylist module stacks and matches players
 * against them.
 */
public final class SecurityCraftNetworkLists {

    private SecurityCraftNetworkLists() {
    }

    public static boolean isAllowlist(ItemStack stack) {
        return stack.is(SCContent.ALLOWLIST_MODULE.get());
    }

    public static boolean isDenylist(ItemStack stack) {
        return stack.is(SCContent.DENYLIST_MODULE.get());
    }

    public static ListModuleData data(ItemStack stack) {
        // A stack without the list-module component yields ListModuleData.EMPTY instead of null,
        // so callers need no null check.
        return stack.getOrDefault(SCContent.LIST_MODULE_DATA.get(), ListModuleData.EMPTY);
    }

    /**
     * True if any list affects everyone, names the player, or names the
     * player's scoreboard team. An empty collection of lists matches nothing.
     */
    public static boolean anyMatches(List<ListModuleData> lists, UUID playerId) {
        if (lists.isEmpty()) {
            return false;
        }
        // With no running server, name stays null and only affect-everyone lists can match.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        String name = server == null ? null : nameOf(server, playerId);
        for (ListModuleData list : lists) {
            if (list.affectEveryone()) {
                return true;
            }
            // An unresolved player skips the name and team checks but keeps scanning, because a
            // later list may still affect everyone.
            if (name == null) {
                continue;
            }
            if (list.isPlayerOnList(name)) {
                return true;
            }
            // The team is looked up by player name, not UUID, so it relies on the name resolved
            // above.
            PlayerTeam team = server.getScoreboard().getPlayersTeam(name);
            if (team != null && list.isTeamOnList(team.getName())) {
                return true;
            }
        }
        return false;
    }

    private static String nameOf(MinecraftServer server, UUID playerId) {
        ServerPlayer player = server.getPlayerList().getPlayer(playerId);
        if (player != null) {
            return player.getGameProfile().getName();
        }
        // Offline players fall back to the profile cache; with no cache, or no entry for the UUID,
        // the name is null.
        if (server.getProfileCache() == null) {
            return null;
        }
        Optional<GameProfile> profile = server.getProfileCache().get(playerId);
        return profile.map(GameProfile::getName).orElse(null);
    }

    /** Lets a machine block entity hold its allow/deny lists as real data. */
    public interface Holder {
        void boogalooCore$setLists(List<ListModuleData> allowLists, List<ListModuleData> denyLists);

        List<ListModuleData> boogalooCore$allowLists();

        List<ListModuleData> boogalooCore$denyLists();
    }
}
