/*
 * Tests three Herobrine morph pieces: `BehindYouAbility`, `WrathAbility` and `GazeTrait`.
 * `BehindYouAbility` moves the caster behind a target, strikes it after a delay and starts a
 * cooldown, but spends nothing when there is no target or no floor. `WrathAbility` tells a tap
 * from a hold by the number of ticks between key press and release. `GazeTrait` cancels incoming
 * melee damage from behind. Each piece is wired by setting its `player` field and calling
 * `addHooks` before use. Results are read from entity positions and health, from the cooldown
 * state, and from the translation keys of messages sent to the player.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;
import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HerobrineMorphTraitsTest {
    private static StandInServer server;
    private static ServerLevel level;
    /**
     * Each `caster` call adds 200 to this counter, so the first caster stands at x 40200.5, the
     * next at 40400.5, and blocks or zombies from one test are far from the others.
     */
    private static int nextX = 40000;

    @BeforeAll
    static void start() {
        // Starts the shared server with the "morph" and "integrated_superheroes" sets.
        server = TestServer.start(Set.of("morph", "integrated_superheroes"));
        level = server.overworld();
    }

    /** A caster at (x, 65, 0) facing +z. */
    private static ServerPlayer caster() {
        nextX += 200;
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "P"), ClientInformation.createDefault());
        // A yaw of 0 faces +z, so anything placed at a larger z is in front of the caster.
        player.moveTo(nextX + 0.5, 65, 0.5, 0F, 0F);
        level.addFreshEntity(player);
        return player;
    }

    private static Zombie zombie(double x, double z, float yaw) {
        Zombie zombie = EntityType.ZOMBIE.create(level);
        zombie.moveTo(x, 65, z, yaw, 0F);
        // Head and body yaw are set along with the entity yaw, so every facing the ability might
        // read agrees.
        zombie.setYHeadRot(yaw);
        zombie.setYBodyRot(yaw);
        level.addFreshEntity(zombie);
        return zombie;
    }

    /**
     * Returns the keys of translatable messages the player received, in arrival order; messages
     * with other contents are skipped.
     */
    private static List<String> keys(ServerPlayer player) {
        return player.receivedMessages.stream().map(Component::getContents)
                .filter(TranslatableContents.class::isInstance).map(c -> ((TranslatableContents) c).getKey()).toList();
    }

    // CMP-24
    @Test
    void herobrineMorphAbilitiesTraits() {
        ServerPlayer player = caster();
        // Sets a 7.0 attack base; the later health drop of 10.5 is 1.5 times this value.
        player.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(7.0);
        // The zombie stands 10 blocks ahead of the caster (z 10.5 against 0.5) and faces +z, so
        // its back points toward the caster.
        Zombie zombie = zombie(nextX + 0.5, 10.5, 0F);
        // Stone at y 64, z 8 is the floor two blocks behind the zombie, where the caster must
        // land.
        level.setBlock(new BlockPos(nextX, 64, 8), Blocks.STONE.defaultBlockState(), 3);
        HerobrineMorphTraits.BehindYouAbility ability = new HerobrineMorphTraits.BehindYouAbility();
        ability.player = player;
        ability.addHooks();
        ability.onAction(true);
        // The caster lands at z 8.5 and y 65, on top of the stone and two blocks behind the
        // zombie, with x unchanged.
        assertEquals(nextX + 0.5, player.getX(), 1e-6);
        assertEquals(8.5, player.getZ(), 1e-6);
        assertEquals(65.0, player.getY(), 1e-6);
        // After 11 ticks the zombie is still at full 20 health; the strike lands on the 12th tick.
        server.tick(11);
        assertEquals(20F, zombie.getHealth());
        server.tick(1);
        assertEquals(20F - 10.5F, zombie.getHealth(), 1e-4);
        // The cooldown (100 ticks) now blocks another use.
        ability.onAction(true);
        assertTrue(keys(player).contains("morph.ability.cooldown"));
    }

    @Test
    void noTargetOrNoFloorSpendsNoCooldown() {
        // This caster's x holds no stone or zombie from the first test, so the first action finds
        // no target at all.
        ServerPlayer player = caster();
        HerobrineMorphTraits.BehindYouAbility ability = new HerobrineMorphTraits.BehindYouAbility();
        ability.player = player;
        ability.addHooks();
        // The cooldown is 100 before any use.
        assertEquals(100, ability.cooldown);
        ability.onAction(true);
        assertEquals(List.of("boogaloo_core.morph.herobrine.no_target"), keys(player));
        // A target with no floor behind it (nothing solid below): no room.
        zombie(nextX + 0.5, 10.5, 0F);
        ability.onAction(true);
        // The second key received is "no_room"; the cooldown stays off and the caster stays at z
        // 0.5, so a failed use neither moves the player nor spends the cooldown.
        assertEquals("boogaloo_core.morph.herobrine.no_room", keys(player).get(1));
        assertFalse(ability.isOnCooldown());
        assertEquals(0.5, player.getZ(), 1e-6);
    }

    @Test
    void tapOrHoldByHowLongTheKeyIsDown() {
        ServerPlayer player = caster();
        HerobrineMorphTraits.WrathAbility wrath = new HerobrineMorphTraits.WrathAbility();
        wrath.player = player;
        wrath.addHooks();
        // A release with no press does nothing.
        wrath.onAction(false);
        assertTrue(keys(player).isEmpty());
        // A short press taps: nothing aimed at, no cooldown.
        wrath.onAction(true);
        wrath.onAction(false);
        assertEquals(List.of("boogaloo_core.morph.herobrine.no_target"), keys(player));
        assertFalse(wrath.isOnCooldown());
        // Held for HOLD_TICKS: the radiation burst, which starts the cooldown.
        wrath.onAction(true);
        // Exactly `HOLD_TICKS` ticks pass between press and release, which counts as a hold.
        server.tick(MorphCompatConfig.HOLD_TICKS.get());
        wrath.onAction(false);
        assertTrue(wrath.isOnCooldown());
        // The key count is still one, so the burst sent no message of its own; the earlier
        // "no_target" is the only key.
        assertEquals(1, keys(player).size());
    }

    /**
     * Posts 4 damage against the target and returns whether the event was cancelled, that is,
     * whether the hit was dodged. A direct hit uses a mob-attack source from the attacker; an
     * indirect hit uses indirect magic with a new zombie as the direct entity and the attacker as
     * the cause.
     */
    private static boolean hit(ServerPlayer target, Zombie attacker, boolean direct) {
        return NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(target, new DamageContainer(direct
                ? target.damageSources().mobAttack(attacker)
                : target.damageSources().indirectMagic(EntityType.ZOMBIE.create(level), attacker), 4F))).isCanceled();
    }

    @Test
    void gazeDodgesOnlyFullStrengthMeleeFromOutsideTheView() {
        ServerPlayer player = caster();
        HerobrineMorphTraits.GazeTrait gaze = new HerobrineMorphTraits.GazeTrait();
        gaze.player = player;
        gaze.addHooks();
        // A miss chance of 1.0 makes every allowed dodge happen, so the result does not depend on
        // chance.
        MorphCompatConfig.GAZE_MISS_CHANCE.set(1.0);
        try {
            // With the caster at z 0.5 facing +z, z −5 is behind it and z 5 is in front.
            Zombie behind = zombie(player.getX(), -5, 0F);
            Zombie ahead = zombie(player.getX(), 5, 0F);
            // After `tick(0.5F)` a direct hit from behind still lands; only after `tick(1.0F)` is
            // the same hit dodged.
            gaze.tick(0.5F);
            assertFalse(hit(player, behind, true));
            gaze.tick(1.0F);
            assertTrue(hit(player, behind, true));
            // Hits from the zombie in front and indirect hits from behind are never dodged.
            assertFalse(hit(player, ahead, true));
            assertFalse(hit(player, behind, false));
            // With the chance at 0.0, even a direct hit from behind lands.
            MorphCompatConfig.GAZE_MISS_CHANCE.set(0.0);
            assertFalse(hit(player, behind, true));
        } finally {
            gaze.removeHooks();
            MorphCompatConfig.GAZE_MISS_CHANCE.set(0.5);
        }
    }
}
