// Stand-in for Minecraft 1.21.1 net.minecraft.server.level.ServerPlayerGameMode: the player's game mode (no block breaking).
package net.minecraft.server.level;

import javax.annotation.Nullable;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    protected ServerLevel level;
    protected final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;
    @Nullable
    private GameType previousGameModeForPlayer;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
        this.level = player.serverLevel();
    }

    public boolean changeGameModeForPlayer(GameType gameModeForPlayer) {
        if (gameModeForPlayer == this.gameModeForPlayer) {
            return false;
        }
        this.setGameModeForPlayer(gameModeForPlayer, this.gameModeForPlayer);
        // Only the abilities are updated; Minecraft also broadcasts the new mode to the player
        // list and refreshes the level's sleeping count.
        this.player.onUpdateAbilities();
        return true;
    }

    protected void setGameModeForPlayer(GameType gameModeForPlayer, @Nullable GameType previousGameModeForPlayer) {
        this.previousGameModeForPlayer = previousGameModeForPlayer;
        this.gameModeForPlayer = gameModeForPlayer;
        Abilities abilities = this.player.getAbilities();
        boolean creative = gameModeForPlayer == GameType.CREATIVE;
        boolean spectator = gameModeForPlayer == GameType.SPECTATOR;
        abilities.mayfly = creative || spectator;
        abilities.instabuild = creative;
        abilities.invulnerable = creative || spectator;
        if (!abilities.mayfly) {
            abilities.flying = false;
        } else if (spectator) {
            abilities.flying = true;
        }
        abilities.mayBuild = gameModeForPlayer == GameType.SURVIVAL || creative;
    }

    public GameType getGameModeForPlayer() {
        return this.gameModeForPlayer;
    }

    public void setLevel(ServerLevel level) {
        this.level = level;
    }
}
