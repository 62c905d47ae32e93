// Stand-in for Minecraft 1.21.1 net.minecraft.world.scores.Team.
package net.minecraft.world.scores;

import java.util.Collection;

public abstract class Team {
    public abstract String getName();

    public abstract Collection<String> getPlayers();
}
