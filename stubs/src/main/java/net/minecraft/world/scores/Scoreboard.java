// Stand-in for Minecraft 1.21.1 net.minecraft.world.scores.Scoreboard: teams only, kept in maps.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class Scoreboard {
    private final Map<String, PlayerTeam> teamsByName = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    public PlayerTeam addPlayerTeam(String teamName) {
        PlayerTeam team = new PlayerTeam(this, teamName);
        teamsByName.put(teamName, team);
        return team;
    }

    public boolean addPlayerToTeam(String playerName, PlayerTeam team) {
        PlayerTeam old = getPlayersTeam(playerName);
        if (old != null) {
            removePlayerFromTeam(playerName, old);
        }
        teamsByPlayer.put(playerName, team);
        return team.getPlayers().add(playerName);
    }

    public void removePlayerFromTeam(String playerName, PlayerTeam team) {
        // No check that the player is on this team, whereas Minecraft throws IllegalStateException
        // when not.
        teamsByPlayer.remove(playerName);
        team.getPlayers().remove(playerName);
    }

    @Nullable
    public PlayerTeam getPlayersTeam(String playerName) {
        return teamsByPlayer.get(playerName);
    }
}
