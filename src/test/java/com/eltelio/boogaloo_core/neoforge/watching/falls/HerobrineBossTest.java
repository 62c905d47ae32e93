/*
 * Drives the Herobrine boss fight through its damage rules, stages and rewards. Setup turns
 * sightings and hints off and uses a 1000-health boss. The shared helpers place the boss, join and
 * aim players, land player hits and move to a fresh damage second. The tests cover the per-second
 * damage budget and its overflow rate, and the phase-one floor at 70% of max health that starts
 * WHOS_REAL. They also cover the gaze rule, how WHOS_REAL ends by timeout or by a looked-at hit,
 * group scaling, and what a defeat hands out.
 */
package com.eltelio.boogaloo_core.neoforge.watching.falls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingConfig;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingDirector;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingEntities;
import com.eltelio.integrated_superheroes.registry.GauntletContent;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HerobrineBossTest extends FallsSetup {
    /**
     * Most fights run in the overworld. Only the defeat test uses the Falls level, where the arena
     * state is checked.
     */
    private static ServerLevel overworld;

    @BeforeAll
    static void start() {
        startFalls(TestServer.start());
        overworld = server.overworld();
        WatchingConfig.FALLS_SIGHTINGS.set(false);
        WatchingConfig.FALLS_HINTS.set(false);
        // Vanilla caps max_health at 1024 (the stand-in too), so the fights here use a 1000-HP boss.
        WatchingConfig.BOSS_HEALTH.set(1000.0);
    }

    /** A survival player five blocks north of the boss, looking at him (or away). */
    private static ServerPlayer fighter(String name, HerobrineBoss boss, boolean looking) {
        ServerPlayer player = TestServer.join(name);
        face(player, boss, looking);
        return player;
    }

    // FAL-13
    @Test
    void bossDamageCaps() {
        HerobrineBoss boss = boss(overworld, 200, 200);
        ServerPlayer player = fighter("Capped", boss, true);

        // With the overflow worked in, 1000 drops to 762.5.
        assertTrue(hit(boss, player, 500));
        // 150 per second passes whole, the 350 over it at the 0.25 overflow rate.
        assertEquals(1000 - 237.5F, boss.getHealth(), 0.01F);
        boss.discard();
    }

    @Test
    void spentBudgetOnlyLetsOverflowThrough_windowRenews_stageFloorHolds_summonsCantHurt() {
        HerobrineBoss boss = boss(overworld, 260, 200);
        ServerPlayer player = fighter("Budget", boss, true);
        // The first 150 uses up the whole budget. The next 100 is all overflow at 0.25, so only 25
        // lands: 1000 - 150 - 25 = 825.
        hit(boss, player, 150);
        hit(boss, player, 100);
        assertEquals(1000 - 150 - 25, boss.getHealth(), 0.01F);
        nextSecond(overworld);
        // After nextSecond the budget is fresh, so all 100 lands: 825 - 100 = 725.
        hit(boss, player, 100);
        assertEquals(1000 - 275, boss.getHealth(), 0.01F);

        // Phase one holds at 70% of max health: 740 health loses at most 40.
        nextSecond(overworld);
        boss.setHealth(740);
        // 140 fits in the budget but would take 740 down to 600. The floor at 700 (70% of 1000)
        // stops it there, and reaching the floor switches the stage to WHOS_REAL.
        hit(boss, player, 140);
        assertEquals(700, boss.getHealth(), 0.01F);
        assertEquals(HerobrineBoss.Stage.WHOS_REAL, boss.stage());

        Zombie summon = new Zombie(overworld);
        summon.addTag(FallsSummons.SUMMON_TAG);
        // hurt refuses a mob-attack source whose attacker carries SUMMON_TAG, so damage from the
        // boss's own summons does not land.
        assertFalse(boss.hurt(overworld.damageSources().mobAttack(summon), 50));
        boss.discard();
    }

    // FAL-14
    @Test
    void gazeRuleInterludes() {
        HerobrineBoss boss = boss(overworld, 200, 300);
        ServerPlayer player = fighter("Away", boss, false);
        Vec3 before = boss.position();

        // Facing away, the hit is refused and health stays at 1000. The boss moves to a spot 3 to
        // 9 blocks from the player, measured horizontally.
        assertFalse(hit(boss, player, 100));
        assertEquals(1000, boss.getHealth());
        assertFalse(before.equals(boss.position()));
        double distance = Math.sqrt(boss.position().subtract(player.position()).horizontalDistanceSqr());
        assertTrue(distance >= 3.0 && distance <= 9.0, "blinked to " + distance);
        boss.discard();
    }

    @Test
    void whosRealEndsOnlyOnALookedAtHit_interludesIgnoreOtherDamage() {
        HerobrineBoss boss = boss(overworld, 260, 300);
        ServerPlayer watcher = fighter("Watcher", boss, true);
        boss.setHealth(740);
        // From 740, the 200 hit stops at the 700 floor and starts WHOS_REAL.
        hit(boss, watcher, 200);
        assertEquals(HerobrineBoss.Stage.WHOS_REAL, boss.stage());

        // During WHOS_REAL, a generic source and a hit from a player who is not looking are both
        // refused, and neither ends the stage.
        assertFalse(boss.hurt(overworld.damageSources().generic(), 100));
        ServerPlayer blind = fighter("Blind", boss, false);
        assertFalse(hit(boss, blind, 100));
        assertEquals(HerobrineBoss.Stage.WHOS_REAL, boss.stage());
        // The watcher is aimed again before the deciding hit, because an unseen hit can blink the
        // boss to a new spot, as the gaze test shows.
        face(watcher, boss, true);
        // The looked-at hit returns false yet ends WHOS_REAL. Health stays at 700, so the hit that
        // ends the stage deals no damage.
        assertFalse(hit(boss, watcher, 100));
        assertEquals(HerobrineBoss.Stage.PHASE_TWO, boss.stage());
        assertEquals(700, boss.getHealth(), 0.01F);
        boss.discard();
    }

    // FAL-15
    @Test
    void bossStagesAndMoves() {
        HerobrineBoss boss = boss(overworld, 200, 400);
        ServerPlayer player = fighter("Stager", boss, true);
        boss.setHealth(740);
        hit(boss, player, 200);

        assertEquals(HerobrineBoss.Stage.WHOS_REAL, boss.stage());
        // Entering WHOS_REAL raises five apparitions in the level.
        assertEquals(5, overworld.getEntities(WatchingEntities.APPARITION.get(), entity -> true).size());
        // WHOS_REAL lasts 25 seconds: it is still on after 500 ticks and ends on the next tick.
        server.tick(25 * 20);
        assertEquals(HerobrineBoss.Stage.WHOS_REAL, boss.stage());
        server.tick(1);
        assertEquals(HerobrineBoss.Stage.PHASE_TWO, boss.stage());
        // Timed out: he heals 5% and his copies are gone.
        assertEquals(700 + 50, boss.getHealth(), 0.01F);
        assertEquals(0, overworld.getEntities(WatchingEntities.APPARITION.get(), entity -> true).size());
        boss.discard();
    }

    // FAL-16
    @Test
    void bossScalesWithTheGroup() {
        // 9000 x 1.7 = 15300 is past vanilla's 1024 max_health cap; 400 x 1.7 = 680 shows the same rule.
        WatchingConfig.BOSS_HEALTH.set(400.0);
        try {
            HerobrineBoss boss = WatchingEntities.HEROBRINE.get().create(overworld);
            // Scaling counts players up to four, at 0.35 per player after the first. For 3 players
            // that is 1 + 2 x 0.35 = 1.7, so health 400 becomes 680. Current health is raised to
            // the new maximum as well.
            boss.applyConfig(3);
            assertEquals(680, boss.getMaxHealth(), 0.01F);
            assertEquals(680, boss.getHealth(), 0.01F);
            assertEquals(54, boss.getAttributeValue(Attributes.ATTACK_DAMAGE), 0.01);
        } finally {
            WatchingConfig.BOSS_HEALTH.set(1000.0);
        }
    }

    @Test
    void scalingCountsAtLeastOneAndAtMostTheCap() {
        WatchingConfig.BOSS_HEALTH.set(400.0);
        try {
            HerobrineBoss boss = WatchingEntities.HEROBRINE.get().create(overworld);
            // 0 is counted as one player, giving a factor of 1. 10 is capped at four players: 1 +
            // 3 x 0.35 = 2.05, so 400 becomes 820.
            boss.applyConfig(0);
            assertEquals(400, boss.getMaxHealth(), 0.01F);
            boss.applyConfig(10);
            assertEquals(400 * (1 + 3 * 0.35), boss.getMaxHealth(), 0.01F);
        } finally {
            WatchingConfig.BOSS_HEALTH.set(1000.0);
        }
    }

    // FAL-17
    @Test
    void defeatRewardsExit() {
        HerobrineBoss boss = boss(falls, 48, 48);
        ServerPlayer first = fighter("Victor1", boss, true);
        ServerPlayer second = fighter("Victor2", boss, true);
        // The creative onlooker is looking at the boss too, yet must get no reward.
        ServerPlayer builder = fighter("Onlooker", boss, true);
        builder.setGameMode(GameType.CREATIVE);

        // die is called directly with an attack source from the first player. The second player
        // never hit the boss and is still rewarded.
        boss.die(falls.damageSources().playerAttack(first));

        // Each survival player gets the Reality Stone, the boss_defeated advancement and a victor
        // entry in the director data.
        for (ServerPlayer player : new ServerPlayer[]{first, second}) {
            assertTrue(player.getInventory().hasAnyMatching(stack -> stack.is(GauntletContent.REALITY_STONE.get())));
            assertTrue(player.getAdvancements().getOrStartProgress(server.getAdvancements()
                    .get(ResourceLocation.fromNamespaceAndPath("boogaloo_core", "watching/boss_defeated"))).isDone());
            assertTrue(WatchingDirector.data(server).victor(player.getUUID()));
        }
        assertFalse(builder.getInventory().hasAnyMatching(stack -> stack.is(GauntletContent.REALITY_STONE.get())));
        assertFalse(WatchingDirector.data(server).victor(builder.getUUID()));
        SolemnFallsArena arena = SolemnFallsArena.get(falls);
        // The arena switches to CLEARED, and its exit is marked by soul fire on soul soil.
        assertEquals(SolemnFallsArena.State.CLEARED, arena.state());
        assertEquals(Blocks.SOUL_FIRE, falls.getBlockState(arena.exit()).getBlock());
        assertEquals(Blocks.SOUL_SOIL, falls.getBlockState(arena.exit().below()).getBlock());
    }
}
