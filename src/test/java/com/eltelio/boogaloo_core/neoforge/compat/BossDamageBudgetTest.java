/*
 * Drives the boss damage budget end to end: it posts LivingDamageEvent Pre and Post for
 * Zombie-backed entities registered under the wither and antarchy king ids, then reads the damage
 * left in the shared container. The expected numbers fit a base cap of 60 per 20-tick window,
 * overflow above the cap landing at the 0.25 rate, a separate pool for main-hand Big Bertha hits,
 * and a cap raised by player count and by difficulty health. Config and level are shared by every
 * test in the class, so tests that change the overflow rate or the game time set them back.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.boogaloo_core.neoforge.difficulty.MobScaling;
import com.mojang.authlib.GameProfile;

import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BossDamageBudgetTest {
    private static StandInServer server;
    private static ServerLevel level;
    private static EntityType<Zombie> wither;
    private static EntityType<Zombie> king;
    private static Item bertha;
    private static int nextX = 5000;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("viltrumitecore", "antarchy"));
        level = server.overworld();
        wither = type("minecraft:wither");
        king = type("antarchy:king");
        // The test identifies Big Bertha only by this registry id, on a plain Item with no
        // behaviour of its own.
        bertha = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse("antarchy:big_bertha"), new Item(new Item.Properties()));
    }

    private static EntityType<Zombie> type(String id) {
        // Registers a Zombie entity type under the given id, so only the id tells the budget which
        // boss it is hitting.
        return TestServer.entityType(id, EntityType.Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER).sized(1F, 2F));
    }

    private static LivingEntity boss(EntityType<Zombie> type) {
        // Each new boss is placed 1000 blocks further along X, so the players set beside one boss
        // stay far from every other boss and from the plain zombie at -4000.
        nextX += 1000;
        Zombie boss = type.create(level);
        boss.moveTo(nextX, 64, 0, 0F, 0F);
        level.addFreshEntity(boss);
        return boss;
    }

    private static ServerPlayer player(LivingEntity near) {
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "P"), ClientInformation.createDefault());
        // Two blocks from the boss at the same height, so the player is beside that boss when
        // players are counted for its cap.
        player.moveTo(near.getX() + 2, 64, 0, 0F, 0F);
        level.addFreshEntity(player);
        return player;
    }

    /** One hit through Pre and Post, as the host posts them; gives the damage that lands. */
    private static float hit(LivingEntity boss, DamageSource source, float amount) {
        DamageContainer container = new DamageContainer(source, amount);
        // Both events share one container, so the amount returned reflects any change either
        // handler made to it.
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(boss, container));
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(boss, container));
        return container.getNewDamage();
    }

    // CMP-11
    @Test
    void bossDamageBudget() {
        LivingEntity boss = boss(wither);
        ServerPlayer player = player(boss);
        // 100 against the wither's cap of 60: 60 passes whole and the other 40 lands at the 0.25
        // rate, so 60 + 10 = 70.
        assertEquals(70F, hit(boss, player.damageSources().playerAttack(player), 100F), 1e-4);
    }

    // CMP-12
    @Test
    void berthaPoolRoyalWard() {
        LivingEntity boss = boss(king);
        ServerPlayer player = player(boss);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(bertha));
        // 500 landing as 425 fits a Bertha pool of 400: 400 + 100 * 0.25.
        assertEquals(425F, hit(boss, player.damageSources().playerAttack(player), 500F), 1e-4);
        // Bertha hits fill their own pool: the normal budget of 60 is still whole.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        assertEquals(50F, hit(boss, player.damageSources().playerAttack(player), 50F), 1e-4);
        // A Bertha hit from a projectile (direct entity not the player) uses the normal pool: 10 left.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(bertha));
        assertEquals(10F + 30F * 0.25F, hit(boss, player.damageSources().mobAttack(boss), 40F), 1e-4);
    }

    @Test
    void windowFillsThenExpires() {
        LivingEntity boss = boss(wither);
        ServerPlayer player = player(boss);
        DamageSource source = player.damageSources().playerAttack(player);
        // The window is counted in game time from here; the last step puts the clock back to this
        // value so later tests start from the same time.
        long start = level.getGameTime();
        // First hit of a fresh window: 40 of the 60 is spent and the whole 40 lands.
        assertEquals(40F, hit(boss, source, 40F), 1e-4);
        // 20 left: 20 passes, the other 20 at the overflow rate.
        assertEquals(25F, hit(boss, source, 40F), 1e-4);
        // Overspent (allowed -5): the whole hit is overflow.
        assertEquals(2.5F, hit(boss, source, 10F), 1e-4);
        // Landed so far 40 + 25 + 2.5 = 67.5 against 60, so one tick before the first hits expire
        // the budget is still overspent and 10 again becomes 2.5.
        level.setGameTime(start + 19);
        assertEquals(2.5F, hit(boss, source, 10F), 1e-4);
        // Hits exactly WINDOW_TICKS old no longer count; the one at start + 19 still does.
        level.setGameTime(start + 20);
        // Only the 2.5 landed at start + 19 still counts, leaving 60 - 2.5 = 57.5, so a 57.5 hit
        // passes whole.
        assertEquals(57.5F, hit(boss, source, 57.5F), 1e-4);
        level.setGameTime(start);
    }

    @Test
    void budgetScalesWithPlayersAndDifficultyAndOverflowRate() {
        LivingEntity pair = boss(wither);
        ServerPlayer first = player(pair);
        // This second player is never used again; it only raises the player count beside this
        // boss.
        player(pair);
        // 2 players: 60 * 1.35 = 81.
        assertEquals(81F + 19F * 0.25F, hit(pair, first.damageSources().playerAttack(first), 100F), 1e-3);

        LivingEntity hard = boss(wither);
        ServerPlayer attacker = player(hard);
        hard.getPersistentData().putDouble(MobScaling.HEALTH_TAG, 5.0);
        // capScale 1 + (2 - 1) * 0.75 = 1.75: cap 105.
        assertEquals(100F, hit(hard, attacker.damageSources().playerAttack(attacker), 100F), 1e-4);
        LivingEntity easy = boss(wither);
        ServerPlayer easyAttacker = player(easy);
        // -10 / 2.5 = -4 gives 1 + (-4 - 1) * 0.75 = -2.75, which the floor lifts to 0.05, so the
        // cap is 60 * 0.05 = 3.
        easy.getPersistentData().putDouble(MobScaling.HEALTH_TAG, -10.0);
        // The scale never drops under 0.05: cap 3.
        assertEquals(3F + 7F * 0.25F, hit(easy, easyAttacker.damageSources().playerAttack(easyAttacker), 10F), 1e-4);

        // Rate 0 makes the cap a hard limit; the finally block puts 0.25 back even when the
        // assertion fails, since the config value outlives this test.
        BossDamageBudgetConfig.OVERFLOW_RATE.set(0.0);
        try {
            LivingEntity capped = boss(wither);
            ServerPlayer hitter = player(capped);
            assertEquals(60F, hit(capped, hitter.damageSources().playerAttack(hitter), 100F), 1e-4);
        } finally {
            BossDamageBudgetConfig.OVERFLOW_RATE.set(0.25);
        }
    }

    @Test
    void unbudgetedMobsAndZeroHitsAreLeftAlone() {
        Zombie zombie = EntityType.ZOMBIE.create(level);
        // A vanilla zombie far from every boss; without a budgeted id its 500 lands whole.
        zombie.moveTo(-4000, 64, 0, 0F, 0F);
        level.addFreshEntity(zombie);
        ServerPlayer player = player(zombie);
        assertEquals(500F, hit(zombie, player.damageSources().playerAttack(player), 500F), 1e-4);

        LivingEntity boss = boss(wither);
        ServerPlayer attacker = player(boss);
        // A zero hit lands as zero and spends nothing, so the next hit of exactly 60 still fits
        // the cap whole.
        assertEquals(0F, hit(boss, attacker.damageSources().playerAttack(attacker), 0F), 1e-4);
        assertEquals(60F, hit(boss, attacker.damageSources().playerAttack(attacker), 60F), 1e-4);
    }
}
