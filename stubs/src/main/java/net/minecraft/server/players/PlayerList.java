// Stand-in for Minecraft 1.21.1 net.minecraft.server.players.PlayerList: online players, operators and their advancements.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Simplified constructor: (server, maxPlayers); registries and player data storage are not modelled. Joining and
 * leaving post NeoForge's OnDatapackSyncEvent / PlayerLoggedInEvent / PlayerLoggedOutEvent like the game does.
 */
public abstract class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, ServerPlayer> playersByUUID = new HashMap<>();
    private final Set<UUID> ops = new HashSet<>();
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();
    protected final int maxPlayers;

    public PlayerList(MinecraftServer server, int maxPlayers) {
        this.server = server;
        this.maxPlayers = maxPlayers;
    }

    /** Joins a player: gives it a game connection, adds it to the list and to its level. */
    public void placeNewPlayer(Connection connection, ServerPlayer player, CommonListenerCookie cookie) {
        GameProfileCache cache = server.getProfileCache();
        if (cache != null) {
            cache.add(player.getGameProfile());
        }
        new ServerGamePacketListenerImpl(server, connection, player, cookie);
        players.add(player);
        playersByUUID.put(player.getUUID(), player);
        player.serverLevel().addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(this, player));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** NeoForge: data packs were reloaded; listeners resend their data to every player. */
    public void reloadResources() {
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(this, null));
    }

    public void remove(ServerPlayer player) {
        // Stand-in only: plays the connection's part, which marks the player disconnected first.
        player.disconnect();
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
        playersByUUID.remove(player.getUUID(), player);
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    @Nullable
    public ServerPlayer getPlayer(UUID uuid) {
        return playersByUUID.get(uuid);
    }

    @Nullable
    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) {
            if (player.getGameProfile().getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    /**
     * This only records the id. The game also saves the op list and updates an online player's
     * permission level.
     */
    public void op(GameProfile profile) {
        ops.add(profile.getId());
    }

    public boolean isOp(GameProfile profile) {
        return ops.contains(profile.getId());
    }

    public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) {
        PlayerAdvancements result = advancements.get(player.getUUID());
        if (result == null) {
            // No data fixer or save file is passed, unlike the game, which loads each player's
            // progress from their own file.
            result = new PlayerAdvancements(null, this, server.getAdvancements(), null, player);
            advancements.put(player.getUUID(), result);
        }
        result.setPlayer(player);
        return result;
    }
}
