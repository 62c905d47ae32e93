// Stand-in for Minecraft 1.21.1 net.minecraft.server.players.GameProfileCache: known profiles by UUID and name, in memory.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.GameProfileRepository;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class GameProfileCache {
    private final Map<String, GameProfile> profilesByName = new ConcurrentHashMap<>();
    private final Map<UUID, GameProfile> profilesByUUID = new ConcurrentHashMap<>();

    /**
     * Both arguments are ignored; unlike the game, no file is read or written.
     */
    public GameProfileCache(GameProfileRepository profileRepository, File file) {
    }

    public void add(GameProfile profile) {
        profilesByName.put(profile.getName().toLowerCase(Locale.ROOT), profile);
        profilesByUUID.put(profile.getId(), profile);
    }

    public Optional<GameProfile> get(UUID uuid) {
        return Optional.ofNullable(profilesByUUID.get(uuid));
    }
}
