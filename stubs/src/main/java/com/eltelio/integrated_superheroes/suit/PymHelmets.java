// Stand-in for the Integrated Superheroes mod: com.eltelio.integrated_superheroes.suit.PymHelmets, helmet kinds per player as plain state.
package com.eltelio.integrated_superheroes.suit;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;

public final class PymHelmets {
    public enum Kind {
        ANT_MAN,
        WASP
    }

    public static final Map<Player, Kind> WORN = new WeakHashMap<>();

    /** Null when no Pym helmet is worn. */
    public static Kind kind(Player player) {
        return WORN.get(player);
    }
}
