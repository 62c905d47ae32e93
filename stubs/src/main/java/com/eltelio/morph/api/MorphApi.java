// Stand-in for the Morph mod: com.eltelio.morph.api.MorphApi, holds an in-memory API implementation a test can replace.
package com.eltelio.morph.api;

import com.eltelio.morph.api.mob.trait.Trait;
import com.eltelio.morph.api.morph.MorphInfo;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class MorphApi {
    private static IApi apiImpl = new PlainApi();

    public static IApi getApiImpl() {
        return apiImpl;
    }

    /** Morph info per player, registered trait classes by type; demorph clears the next state. */
    public static class PlainApi implements IApi {
        public final Map<Player, MorphInfo> infos = new WeakHashMap<>();
        public final Map<String, Class<? extends Trait>> traits = new LinkedHashMap<>();

        @Override
        public MorphInfo getMorphInfo(Player player) {
            return infos.computeIfAbsent(player, MorphInfo::new);
        }

        @Override
        public void demorph(ServerPlayer player) {
            getMorphInfo(player).nextState = null;
        }

        @Override
        public void registerTrait(String type, Class<? extends Trait> clz) {
            traits.put(type, clz);
        }
    }
}
