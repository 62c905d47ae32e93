// Stand-in for the Viltrumite Core mod: dev.baranhan.viltrumitecore.entity.ViltrumiteFakePlayer, a server-side NPC player.
package dev.baranhan.viltrumitecore.entity;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.common.util.FakePlayer;

public class ViltrumiteFakePlayer extends FakePlayer {
    public ViltrumiteFakePlayer(ServerLevel level, GameProfile profile) {
        super(level, profile);
    }
}
