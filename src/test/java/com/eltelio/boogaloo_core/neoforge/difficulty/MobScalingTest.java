/*
 * Checks the health and damage multipliers MobScaling gives for each difficulty, with and without
 * Antarchy, and how a health factor stored on an entity replaces the default.
 */
package com.eltelio.boogaloo_core.neoforge.difficulty;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.eltelio.boogaloo_core.TestServer;

import java.util.Set;

import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MobScalingTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of());
    }

    // DIF-8
    @Test
    void difficultyFactors() {
        server.getWorldData().setDifficulty(Difficulty.HARD);
        assertEquals(3.0, MobScaling.health(Difficulty.HARD));
        // serverDamage reads the server's current difficulty, which was just set to HARD.
        assertEquals(2.5, MobScaling.serverDamage());
        AntarchyDifficulty.select(server, true);
        // With Antarchy on, HARD rises from 3.0 to 5.0 for health and from 2.5 to 3.5 for damage.
        assertEquals(5.0, MobScaling.health(Difficulty.HARD));
        assertEquals(3.5, MobScaling.serverDamage());
        // Antarchy raises HARD only.
        assertEquals(2.5, MobScaling.health(Difficulty.NORMAL));
        assertEquals(1.5, MobScaling.health(Difficulty.PEACEFUL));
        assertEquals(1.25, MobScaling.damage(Difficulty.EASY));
        server.getWorldData().setDifficulty(Difficulty.NORMAL);
        // Antarchy is still on here, yet NORMAL gives 2.0 damage, since only HARD is raised.
        assertEquals(2.0, MobScaling.serverDamage());
    }

    // DIF-9
    @Test
    void devourerScaling() {
        // The Devourer mixin multiplies its base health by health(level difficulty) and tags the factor.
        assertEquals(250.0, 100.0 * MobScaling.health(Difficulty.NORMAL));
        Zombie boss = new Zombie(EntityType.ZOMBIE, server.overworld());
        // With no HEALTH_TAG the result is 2.5, the same as health(NORMAL).
        assertEquals(2.5, MobScaling.appliedHealth(boss));
        // A stored factor is returned as it is, in place of the default.
        boss.getPersistentData().putDouble(MobScaling.HEALTH_TAG, 5.0);
        assertEquals(5.0, MobScaling.appliedHealth(boss));
    }
}
