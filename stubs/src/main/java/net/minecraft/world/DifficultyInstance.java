// Stand-in for Minecraft 1.21.1 net.minecraft.world.DifficultyInstance: the base difficulty and a simple effective value.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;
    private final float effectiveDifficulty;

    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonPhaseFactor) {
        this.base = base;
        // Level and inhabited times are ignored here, unlike Minecraft.
        this.effectiveDifficulty = base == Difficulty.PEACEFUL ? 0.0F : base.getId() + (base == Difficulty.HARD ? moonPhaseFactor : 0.0F);
    }
}
