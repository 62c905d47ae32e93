// Stand-in for NeoForge net.neoforged.neoforge.common.util.FakePlayerFactory: one cached fake player per level.
package net.neoforged.neoforge.common.util;

import com.mojang.authlib.GameProfile;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.level.ServerLevel;

public class FakePlayerFactory {
    private static final GameProfile MINECRAFT =
            new GameProfile(UUID.fromString("41C82C87-7AfB-4024-BA57-13D2C99CAE77"), "[Minecraft]");
    /**
     * Entries are never removed in this stub; NeoForge drops a level's fake players when that
     * level unloads.
     */
    private static final Map<ServerLevel, FakePlayer> FAKE_PLAYERS = new HashMap<>();

    public static FakePlayer getMinecraft(ServerLevel level) {
        return FAKE_PLAYERS.computeIfAbsent(level, l -> new FakePlayer(l, MINECRAFT));
    }
}
