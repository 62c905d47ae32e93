// Stand-in for the Integrated Superheroes mod: com.eltelio.integrated_superheroes.hero.HeroPower, an id and its hooks.
package com.eltelio.integrated_superheroes.hero;

import net.minecraft.server.level.ServerPlayer;

public class HeroPower {
    public interface Hooks {
        default void extract(ServerPlayer player) {
        }
    }

    private final String id;
    private final Hooks hooks;

    public HeroPower(String id, Hooks hooks) {
        this.id = id;
        this.hooks = hooks;
    }

    public Hooks hooks() {
        return hooks;
    }
}
