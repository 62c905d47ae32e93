// Stand-in for Minecraft 1.21.1 net.minecraft.client.multiplayer.ClientPacketListener: the tab list and registries of a connection.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.RegistryAccess;

public class ClientPacketListener {
    private final Map<UUID, PlayerInfo> playerInfoMap = new HashMap<>();
    private final RegistryAccess registryAccess;

    public ClientPacketListener(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
    }

    public PlayerInfo getPlayerInfo(UUID uuid) {
        return playerInfoMap.get(uuid);
    }

    public void addPlayerInfo(PlayerInfo info) {
        playerInfoMap.put(info.getProfile().getId(), info);
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }
}
