// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.storage.WorldData: world-wide settings.
package net.minecraft.world.level.storage;

import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;

public interface WorldData {
    boolean isHardcore();

    Difficulty getDifficulty();

    void setDifficulty(Difficulty difficulty);

    boolean isDifficultyLocked();

    void setDifficultyLocked(boolean locked);

    GameRules getGameRules();
}
