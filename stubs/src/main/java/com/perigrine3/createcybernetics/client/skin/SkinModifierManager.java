// Stand-in for the Create Cybernetics mod: com.perigrine3.createcybernetics.client.skin.SkinModifierManager, skin states per player id as plain state.
package com.perigrine3.createcybernetics.client.skin;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.player.AbstractClientPlayer;

public final class SkinModifierManager {
    public static final Map<UUID, SkinModifierState> STATES = new ConcurrentHashMap<>();

    public static SkinModifierState getPlayerSkinState(AbstractClientPlayer player) {
        return STATES.get(player.getUUID());
    }
}
