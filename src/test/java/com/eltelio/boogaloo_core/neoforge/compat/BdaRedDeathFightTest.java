/*
 * Exercises BdaRedDeathFight through NeoForge events on one shared server. A post-tick event
 * starts or resets the fight, and LivingDamageEvent.Pre holds health at each phase's gate.
 * LivingDamageEvent.Post handles breath ignition, and incoming damage from distant players is
 * halved. The static hooks roarDelay, limitMotion and overridesAi are called directly. Fight state
 * lives in the boss's persistent data under BoogalooRedDeathFight, and tests write phase, breath,
 * stagger and crash values there to put the boss in a given state. Each boss is spawned 3000
 * blocks further along x.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bda.common.entity.boss.RedDeathEntity;
import com.eltelio.boogaloo_core.TestServer;
import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BdaRedDeathFightTest {
    private static StandInServer server;
    private static ServerLevel level;
    private static EntityType<RedDeathEntity> redDeath;
    /**
     * Advanced by 3000 per boss, so each arena and its players sit apart from the others.
     */
    private static int nextX = 20000;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("bda", "iceandfire"));
        level = server.overworld();
        // Unchecked cast: the registry hands back an EntityType of unknown type.
        redDeath = (EntityType<RedDeathEntity>) BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("bda:red_death"));
        // The boss damage budget also listens at LOWEST; it is switched off so only the fight's rules act.
        BossDamageBudgetConfig.BUDGETS.set(List.of());
    }

    /** An engaged boss whose fight has started (8000 max health, phase 1), its arena centred under it. */
    private static RedDeathEntity engagedBoss(int players) {
        nextX += 3000;
        RedDeathEntity boss = redDeath.create(level);
        boss.moveTo(nextX, 64, 0, 0F, 0F);
        // The arena runs from the boss's spot to 100 blocks east of it.
        boss.configureArena(new BlockPos(nextX, 64, 0), new BlockPos(nextX + 100, 64, 0));
        level.addFreshEntity(boss);
        for (int i = 0; i < players; i++) {
            // Players stand 10 blocks apart along x, inside the boss's arena; how many there are
            // sets the group size read at the first tick.
            player(nextX + 10 * i, 0);
        }
        boss.setEngaged(true);
        // One tick after engaging creates the fight state, so the tests' writes into fight() land
        // in stored data.
        tick(boss);
        return boss;
    }

    private static ServerPlayer player(double x, double z) {
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "P"), ClientInformation.createDefault());
        player.moveTo(x, 64, z, 0F, 0F);
        level.addFreshEntity(player);
        return player;
    }

    private static void tick(RedDeathEntity boss) {
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(boss));
    }

    private static CompoundTag fight(RedDeathEntity boss) {
        // CompoundTag.getCompound returns the stored tag when present and a new, detached one
        // otherwise, so puts only persist once the fight has written its tag.
        return boss.getPersistentData().getCompound("BoogalooRedDeathFight");
    }

    private static float pre(RedDeathEntity boss, float amount) {
        DamageContainer container = new DamageContainer(level.damageSources().generic(), amount);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(boss, container));
        // Returns the damage as left by the listeners, not the amount passed in.
        return container.getNewDamage();
    }

    private static void post(RedDeathEntity boss, float amount) {
        // The amount feeds the breath-ignition logic; the boss's health is not changed by posting
        // it.
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(boss, new DamageContainer(level.damageSources().generic(), amount)));
    }

    // CMP-4 (5300/8000 is the gate floor + 100; the stand-in keeps vanilla's 1024 cap on max health, so values are
    // taken relative to the boss's max health M)
    @Test
    void redDeathPhaseGates() {
        RedDeathEntity boss = engagedBoss(0);
        assertEquals(8000.0, boss.getAttribute(Attributes.MAX_HEALTH).getBaseValue());
        assertEquals(1, fight(boss).getInt("phase"));
        boss.setHealth(boss.getMaxHealth() * 0.65F + 100F);
        // Phase 1 floor is 65% of max; from 100 above it, 500 damage is cut to 100 so health lands
        // on the floor.
        assertEquals(100F, pre(boss, 500F), 1e-2);
    }

    @Test
    void gatesHoldAtTheFloorAndOpenInPhaseThree() {
        RedDeathEntity boss = engagedBoss(0);
        float max = boss.getMaxHealth();
        boss.setHealth(max * 0.65F);
        // Already on the floor, so nothing gets through.
        assertEquals(0F, pre(boss, 50F));
        fight(boss).putInt("phase", 2);
        boss.setHealth(max * 0.30F + 20F);
        // Phase 2 floor is 30% of max: 300 damage from 20 above is cut to 20.
        assertEquals(20F, pre(boss, 300F), 1e-2);
        fight(boss).putInt("phase", 3);
        assertEquals(300F, pre(boss, 300F));

        // A boss that is not engaged is not gated.
        boss.setEngaged(false);
        fight(boss).putInt("phase", 1);
        // Phase 1 is written again, but a boss that is not engaged still takes the full 300.
        assertEquals(300F, pre(boss, 300F));
    }

    // CMP-5
    @Test
    void farFightersDealHalf() {
        RedDeathEntity boss = engagedBoss(0);
        ServerPlayer far = player(boss.arenaCenter().getX() + 600, 0);
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(boss,
                new DamageContainer(far.damageSources().playerAttack(far), 100F)));
        // A player 600 blocks from the arena centre deals half: 100 becomes 50.
        assertEquals(50F, event.getAmount());
    }

    @Test
    void nearFightersAndIdleBossTakeFullDamage() {
        RedDeathEntity boss = engagedBoss(0);
        ServerPlayer near = player(boss.arenaCenter().getX() + 500, 0);
        // At 500 blocks the player still counts as near.
        assertEquals(100F, NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(boss,
                new DamageContainer(near.damageSources().playerAttack(near), 100F))).getAmount());
        ServerPlayer far = player(boss.arenaCenter().getX(), 600);
        boss.setEngaged(false);
        // 600 blocks away again, but the boss is no longer engaged, so the full amount lands.
        assertEquals(100F, NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(boss,
                new DamageContainer(far.damageSources().playerAttack(far), 100F))).getAmount());
    }

    // CMP-6 (6000/8000 and 160 = 2% of max: taken relative to M, see CMP-4)
    @Test
    void breathIgnition() {
        RedDeathEntity boss = engagedBoss(0);
        float max = boss.getMaxHealth();
        fight(boss).putInt("phase", 2);
        // A nonzero breath value is what makes the next hits count toward ignition.
        fight(boss).putInt("breath", 80);
        boss.setHealth(max * 0.75F);
        post(boss, max * 0.02F);
        assertEquals(100, fight(boss).getInt("stagger"));
        assertEquals(0, fight(boss).getInt("breath"));
        // Ignition staggers for 100 ticks, clears the breath and burns 8% of max: 75% becomes 67%.
        assertEquals(max * 0.67F, boss.getHealth(), 1e-2);
    }

    @Test
    void ignitionNeedsABreathAndTwoPercentAndKeepsTheGateUntilTheSecond() {
        RedDeathEntity boss = engagedBoss(0);
        float max = boss.getMaxHealth();
        fight(boss).putInt("phase", 2);
        boss.setHealth(max * 0.75F);
        post(boss, max);
        // Without a breath, even a hit equal to max health does not ignite.
        assertEquals(0, fight(boss).getInt("stagger"));

        fight(boss).putInt("breath", 80);
        post(boss, max * 0.0125F);
        assertEquals(0, fight(boss).getInt("stagger"));
        post(boss, max * 0.0075F);
        // 1.25% and then 0.75% add up to 2%, so hits accumulate while a breath is set; the first
        // alone was not enough.
        assertEquals(100, fight(boss).getInt("stagger"));
        assertEquals(1, fight(boss).getInt("ignitions"));

        // The 8% burst stops at the phase-two floor (30%) on the first ignition...
        boss.setHealth(max * 0.32F);
        // Reset so the next ignition counts as the first.
        fight(boss).putInt("ignitions", 0);
        fight(boss).putInt("breath", 80);
        post(boss, max * 0.02F);
        // 32% minus 8% would be 24%, but the first ignition stops at the 30% floor.
        assertEquals(max * 0.30F, boss.getHealth(), 1e-2);
        // ...but the second one may carry it past the gate.
        fight(boss).putInt("breath", 80);
        post(boss, max * 0.02F);
        assertEquals(2, fight(boss).getInt("ignitions"));
        // Second ignition: 30% minus 8% gives 22%.
        assertEquals(max * 0.22F, boss.getHealth(), 1e-2);
    }

    private static AttributeModifier group(RedDeathEntity boss) {
        // Null when the boss carries no group modifier.
        return boss.getAttribute(Attributes.MAX_HEALTH).getModifier(ResourceLocation.parse("boogaloo_core:red_death_group"));
    }

    // CMP-7 (12000 = 8000 base with a +50% group modifier; the stand-in caps the value at vanilla's 1024)
    @Test
    void scriptedFightGroupHealth() {
        RedDeathEntity boss = engagedBoss(3);
        assertEquals(8000.0, boss.getAttribute(Attributes.MAX_HEALTH).getBaseValue());
        // Three players give a +0.5 modifier on base health.
        assertEquals(0.5, group(boss).amount(), 1e-9);
        assertEquals(AttributeModifier.Operation.ADD_MULTIPLIED_BASE, group(boss).operation());
        // The boss is filled to its raised max.
        assertEquals(boss.getMaxHealth(), boss.getHealth());
        assertEquals(3, fight(boss).getInt("group"));
    }

    @Test
    void fightResetsOnlyFromFullHealthAndPhaseTwoStartsAtTheGate() {
        RedDeathEntity boss = engagedBoss(5);
        // Five players give +1.0.
        assertEquals(1.0, group(boss).amount(), 1e-9);
        float max = boss.getMaxHealth();

        // Wounded and re-engaged: no reset.
        boss.setEngaged(false);
        tick(boss);
        boss.setHealth(max * 0.75F);
        boss.setEngaged(true);
        tick(boss);
        // Wounded to 75% before re-engaging, so neither health nor phase is reset.
        assertEquals(max * 0.75F, boss.getHealth(), 1e-2);
        assertEquals(1, fight(boss).getInt("phase"));

        // At 65% of max health the boss takes flight: phase 2, first breath 200 ticks later.
        boss.setHealth(max * 0.65F);
        tick(boss);
        assertEquals(2, fight(boss).getInt("phase"));
        // The tick that sees 65% moves to phase 2 and schedules the first breath exactly 200 ticks
        // ahead.
        assertEquals(level.getGameTime() + 200, fight(boss).getLong("next_breath"));
        // The gale timer is pushed more than a million ticks out.
        assertTrue(fight(boss).getLong("next_gale") > level.getGameTime() + 1_000_000L);

        RedDeathEntity solo = engagedBoss(0);
        assertNull(group(solo));
        // Alone, the boss gets no modifier, and its group is recorded as 1.
        assertEquals(1, fight(solo).getInt("group"));
    }

    @Test
    void groundedBossHooksRoarDelayCeilingAndStagger() {
        RedDeathEntity boss = engagedBoss(0);
        assertEquals(200, BdaRedDeathFight.roarDelay(boss, 200));
        // In phase 1, limitMotion passes the motion through unchanged.
        assertEquals(Vec3.ZERO.add(0, 0.5, 0), BdaRedDeathFight.limitMotion(boss, new Vec3(0, 0.5, 0)));
        fight(boss).putInt("phase", 3);
        assertEquals(240, BdaRedDeathFight.roarDelay(boss, 200));
        // Ground at 65 (stone at 64): the ceiling is 79; the boss at 84 may only sink, at most 0.6 a tick.
        level.setBlock(BlockPos.containing(boss.getX(), 64, boss.getZ()), Blocks.STONE.defaultBlockState(), 3);
        boss.moveTo(boss.getX(), 84, boss.getZ(), 0F, 0F);
        // Rising motion is replaced by a 0.6 sink, and the x part is kept.
        assertEquals(new Vec3(1, -0.6, 0), BdaRedDeathFight.limitMotion(boss, new Vec3(1, 0.5, 0)));
        // A motion that already sinks faster is returned as is.
        assertEquals(new Vec3(0, -1, 0), BdaRedDeathFight.limitMotion(boss, new Vec3(0, -1, 0)));
        fight(boss).putInt("crash", 5);
        // A nonzero crash value lifts the ceiling.
        assertEquals(new Vec3(0, 0.5, 0), BdaRedDeathFight.limitMotion(boss, new Vec3(0, 0.5, 0)));
        fight(boss).putInt("crash", 0);

        assertFalse(BdaRedDeathFight.overridesAi(boss));
        fight(boss).putInt("stagger", 2);
        assertTrue(BdaRedDeathFight.overridesAi(boss));
        // Each overriding call uses up one tick of stagger: 2 becomes 1.
        assertEquals(1, fight(boss).getInt("stagger"));
        boss.setEngaged(false);
        // Stagger remains, but a boss that is not engaged leaves its own AI running.
        assertFalse(BdaRedDeathFight.overridesAi(boss));
    }
}
