// Stand-in for the Integrated Superheroes mod: com.eltelio.integrated_superheroes.hero.HeroPowers, hero data per player and powers by id as plain state.
package com.eltelio.integrated_superheroes.hero;

import com.stxllarplanes.marvellegacy.data.PlayerData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class HeroPowers {
    public static final Map<String, HeroPower> POWERS = new HashMap<>();
    private static final Map<UUID, PlayerData> DATA = new ConcurrentHashMap<>();
    public static int statSyncs;

    public static PlayerData data(ServerPlayer player) {
        return dataOf(player);
    }

    static PlayerData dataOf(Player player) {
        return DATA.computeIfAbsent(player.getUUID(), id -> new PlayerData());
    }

    /** The power named by the player's primary power, or null. */
    public static HeroPower activeHero(ServerPlayer player) {
        String primary = data(player).getPrimaryPower();
        return primary == null ? null : POWERS.get(primary);
    }

    public static void syncStats(ServerPlayer player) {
        statSyncs++;
    }
}
