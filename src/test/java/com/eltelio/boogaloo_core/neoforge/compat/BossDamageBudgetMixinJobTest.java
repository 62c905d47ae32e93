package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.boogaloo_core.neoforge.difficulty.MobScaling;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** MIX-1: what RoyalBossSoftCapMixin and VillainSoftCapMixin hand to BossDamageBudget. */
class BossDamageBudgetMixinJobTest {
    private static ServerLevel level;

    @BeforeAll
    static void start() {
        level = TestServer.start(Set.of("antarchy", "integrated_superheroes")).overworld();
    }

    // MIX-1
    @Test
    void otherBossesShareTheBudget() {
        BossDamageBudgetConfig.OVERFLOW_RATE.set(0.25);
        // Cap 10 at rate 0.25: the first 10 passes whole and the other 30 lands at a quarter, 10 +
        // 7.5 = 17.5.
        assertEquals(17.5F, BossDamageBudget.soften(40F, 10F), 1e-4F);
    }

    // Below the cap passes whole; an overspent (negative) cap softens the whole hit; rate 0 is a hard cap.
    @Test
    void softenBranches() {
        BossDamageBudgetConfig.OVERFLOW_RATE.set(0.25);
        assertEquals(8F, BossDamageBudget.soften(8F, 10F), 1e-4F);
        // A cap of -5 leaves nothing to pass whole: 40 * 0.25 = 10.
        assertEquals(10F, BossDamageBudget.soften(40F, -5F), 1e-4F);
        BossDamageBudgetConfig.OVERFLOW_RATE.set(0.0);
        // At rate 0 nothing past the cap of 10 lands.
        assertEquals(10F, BossDamageBudget.soften(40F, 10F), 1e-4F);
        // Put back to 0.25, the rate the other tests expect.
        BossDamageBudgetConfig.OVERFLOW_RATE.set(0.25);
    }

    // Difficulty health 5.0 at share 0.75 raises the cap to 1.75; an untagged mob counts as 2.5 (scale 1);
    // a multiplier that would drive the cap to zero is floored at 0.05.
    @Test
    void capScaleFollowsDifficultyHealth() {
        BossDamageBudgetConfig.DIFFICULTY_SHARE.set(0.75);
        DamageSource generic = level.damageSources().generic();
        Zombie hard = new Zombie(level);
        hard.getPersistentData().putDouble(MobScaling.HEALTH_TAG, 5.0);
        // 5.0 / 2.5 = 2, so 1 + (2 - 1) * 0.75 = 1.75.
        assertEquals(1.75F, BossDamageBudget.capScale(hard, generic), 1e-4F);
        assertEquals(1.0F, BossDamageBudget.capScale(new Zombie(level), generic), 1e-4F);
        BossDamageBudgetConfig.DIFFICULTY_SHARE.set(1.0);
        Zombie none = new Zombie(level);
        none.getPersistentData().putDouble(MobScaling.HEALTH_TAG, 0.0);
        // Health 0 at share 1 gives 1 + (0 - 1) * 1 = 0, raised to the 0.05 floor.
        assertEquals(0.05F, BossDamageBudget.capScale(none, generic), 1e-4F);
        // Put back to 0.75, the share the other tests expect.
        BossDamageBudgetConfig.DIFFICULTY_SHARE.set(0.75);
    }
}
