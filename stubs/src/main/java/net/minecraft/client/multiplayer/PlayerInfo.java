// Stand-in for Minecraft 1.21.1 net.minecraft.client.multiplayer.PlayerInfo: a tab-list entry with its skin.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.client.resources.PlayerSkin;

public class PlayerInfo {
    private final GameProfile profile;
    private PlayerSkin skin;

    public PlayerInfo(GameProfile profile) {
        this.profile = profile;
        // This stub keeps the default skin for the id and never loads the profile's own skin,
        // unlike the real entry.
        this.skin = DefaultPlayerSkin.get(profile.getId());
    }

    public GameProfile getProfile() {
        return profile;
    }

    public PlayerSkin getSkin() {
        return skin;
    }

    public void setSkin(PlayerSkin skin) {
        this.skin = skin;
    }
}
