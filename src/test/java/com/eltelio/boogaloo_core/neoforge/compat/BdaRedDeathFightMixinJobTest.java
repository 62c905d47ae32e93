package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import com.bda.common.entity.boss.RedDeathEntity;
import com.eltelio.boogaloo_core.TestServer;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** MIX-4: what BdaRedDeathFightMixin asks BdaRedDeathFight. */
class BdaRedDeathFightMixinJobTest {
    /**
     * This is a local unregistered type; the test only builds instances from it.
     */
    private static final EntityType<RedDeathEntity> RED_DEATH =
            EntityType.Builder.<RedDeathEntity>of(RedDeathEntity::new, MobCategory.MONSTER).build("red_death");
    private static ServerLevel level;

    @BeforeAll
    static void start() {
        level = TestServer.start(Set.of("bda", "iceandfire")).overworld();
    }

    /** A Red Death whose fight state was set up by its first tick, then engaged. */
    private static RedDeathEntity boss(boolean engaged) {
        RedDeathEntity boss = new RedDeathEntity(RED_DEATH, level);
        boss.setPos(0, 100, 0);
        level.addFreshEntity(boss);
        // The first tick stores the fight compound. On a missing key getCompound returns a
        // detached empty tag, so writes through fight() would be lost before this tick.
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(boss));
        // Engagement is set after that tick, so a boss built with false still has fight state but
        // stays idle.
        boss.setEngaged(engaged);
        return boss;
    }

    private static CompoundTag fight(RedDeathEntity boss) {
        return boss.getPersistentData().getCompound("BoogalooRedDeathFight");
    }

    // MIX-4
    @Test
    void staggerOverridesTheVanillaAiStep() {
        RedDeathEntity boss = boss(true);
        fight(boss).putInt("stagger", 3);
        // Each overriding step uses up one stagger tick: 3 becomes 2.
        assertTrue(BdaRedDeathFight.overridesAi(boss));
        assertEquals(2, fight(boss).getInt("stagger"));
    }

    // No running state, an idle or tamed boss: BDA's AI runs. Grounded (phase 3) roars come every 240 ticks.
    @Test
    void aiRoarAndMotionHooksOnlyInAnActiveFight() {
        RedDeathEntity calm = boss(true);
        // Engaged with no stagger left, the boss keeps BDA's own AI step.
        assertFalse(BdaRedDeathFight.overridesAi(calm));
        RedDeathEntity idle = boss(false);
        fight(idle).putInt("stagger", 3);
        assertFalse(BdaRedDeathFight.overridesAi(idle));
        RedDeathEntity tamed = boss(true);
        tamed.setStaffTamed(true);
        fight(tamed).putInt("stagger", 3);
        assertFalse(BdaRedDeathFight.overridesAi(tamed));

        // Before phase 3 the base delay passes through and limitMotion returns the same vector
        // instance.
        assertEquals(100, BdaRedDeathFight.roarDelay(calm, 100));
        Vec3 up = new Vec3(0, 1, 0);
        assertSame(up, BdaRedDeathFight.limitMotion(calm, up));
        fight(calm).putInt("phase", 3);
        // In phase 3 the delay becomes 240 whatever the base, as with a base of 200 in
        // BdaRedDeathFightTest.
        assertEquals(240, BdaRedDeathFight.roarDelay(calm, 100));
        assertEquals(100, BdaRedDeathFight.roarDelay(idle, 100));
    }

    /** Fires in the 5x5 area around (x, 64, 0) on a gold floor at y 63, after one lava impact at height y. */
    private static long firesAfterImpact(RedDeathEntity boss, int x, double y) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                // The floor is rebuilt at a new x on each call, so fires from an earlier impact
                // are not counted again.
                level.setBlockAndUpdate(new BlockPos(x + dx, 63, dz), Blocks.GOLD_BLOCK.defaultBlockState());
            }
        }
        BdaRedDeathFight.onLavaImpact(level, boss, new Vec3(x + 0.5, y, 0.5));
        long fires = 0;
        for (BlockPos pos : BlockPos.betweenClosed(x - 2, 64, -2, x + 2, 64, 2)) {
            fires += level.getBlockState(pos).is(Blocks.FIRE) ? 1 : 0;
        }
        return fires;
    }

    // MIX-4 (BdaRedDeathLavaMixin): a grounded boss's lava shot landing on the surface leaves fire; not before
    // phase 3, not from high above the ground.
    @Test
    void groundedLavaShotsLeaveFire() {
        RedDeathEntity boss = boss(true);
        assertEquals(0, firesAfterImpact(boss, 1000, 64));
        fight(boss).putInt("phase", 3);
        // In phase 3, an impact at y 69 (five above the floor's top) leaves no fire, while one at
        // 64 does.
        assertEquals(0, firesAfterImpact(boss, 2000, 69));
        assertTrue(firesAfterImpact(boss, 3000, 64) > 0);
    }
}
