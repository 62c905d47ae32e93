// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.storage.PrimaryLevelData: the world data kept as plain fields.
package net.minecraft.world.level.storage;

import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;

public class PrimaryLevelData implements WorldData {
    private final boolean hardcore;
    private final GameRules gameRules = new GameRules();
    private Difficulty difficulty;
    private boolean difficultyLocked;

    // Stand-in constructor: the real one takes level settings, world options and more.
    public PrimaryLevelData(boolean hardcore, Difficulty difficulty) {
        this.hardcore = hardcore;
        this.difficulty = difficulty;
    }

    @Override
    public boolean isHardcore() {
        return hardcore;
    }

    @Override
    public Difficulty getDifficulty() {
        return difficulty;
    }

    @Override
    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    @Override
    public boolean isDifficultyLocked() {
        return difficultyLocked;
    }

    @Override
    public void setDifficultyLocked(boolean locked) {
        this.difficultyLocked = locked;
    }

    @Override
    public GameRules getGameRules() {
        return gameRules;
    }
}
