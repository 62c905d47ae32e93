// Stand-in for the Integrated Superheroes mod: com.eltelio.integrated_superheroes.gauntlet.TimeRewindManager, no recorded history to loop back to.
package com.eltelio.integrated_superheroes.gauntlet;

import net.minecraft.server.level.ServerPlayer;

public final class TimeRewindManager {
    public static boolean tryTimeLoop(ServerPlayer player) {
        return false;
    }
}
