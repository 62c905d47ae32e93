// Stand-in for the Integrated Superheroes mod: com.eltelio.integrated_superheroes.hero.DeadpoolPower, reads the primary power.
package com.eltelio.integrated_superheroes.hero;

import net.minecraft.world.entity.player.Player;

public final class DeadpoolPower {
    public static boolean isDeadpool(Player player) {
        return "deadpool".equals(HeroPowers.dataOf(player).getPrimaryPower());
    }
}
