// Stand-in for the SecurityCraft mod: net.geforcemods.securitycraft.components.ListModuleData, plain state.
package net.geforcemods.securitycraft.components;

import java.util.List;

import net.minecraft.world.level.Level;
import net.minecraft.world.scores.PlayerTeam;

public record ListModuleData(List<String> players, List<String> teams, boolean affectEveryone) {
    public static final ListModuleData EMPTY = new ListModuleData(List.of(), List.of(), false);

    public boolean isPlayerOnList(String name) {
        return players.stream().anyMatch(name::equalsIgnoreCase);
    }

    public boolean isTeamOnList(String team) {
        return teams.contains(team);
    }

    public boolean isTeamOfPlayerOnList(Level level, String name) {
        PlayerTeam team = level.getScoreboard().getPlayersTeam(name);
        return team != null && isTeamOnList(team.getName());
    }
}
