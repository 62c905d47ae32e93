/*
 * Drives the backpack abilities through NeoForge events on a server started with the
 * travelersbackpack mod. Each test joins a fresh player, marks a pack as worn in
 * BackpackAbilities.WORN, then posts a tick, damage, fall, target or entity-join event and checks
 * the effect. Cooldowns are stored in the player's persistent data as the game time they end, so
 * tests subtract the current game time to get the ticks left.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import com.eltelio.boogaloo_core.TestServer;
import com.tiviacz.travelersbackpack.common.BackpackAbilities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TravelersBackpackAbilitiesTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("travelersbackpack"));
    }

    private static Item item(String pack) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("travelersbackpack", pack));
    }

    /**
     * Joins a new player under the given name and, unless pack is null, records that pack as worn;
     * separate names keep one test's player state out of another.
     */
    private static ServerPlayer wearing(String name, String pack) {
        ServerPlayer player = TestServer.join(name);
        if (pack != null) {
            BackpackAbilities.WORN.put(player, new ItemStack(item(pack)));
        }
        return player;
    }

    /**
     * Posts only the post-tick event the abilities react to; the player's own tick method is not
     * called.
     */
    private static void tick(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
    }

    private static List<Item> items(String... packs) {
        return java.util.Arrays.stream(packs).map(TravelersBackpackAbilitiesTest::item).toList();
    }

    // CMP-37
    @Test
    void backpackAbilityList() {
        // List equality checks order too: the item abilities must appear in exactly this order,
        // and the custom-description list adds iron, gold, diamond, emerald and enderman after
        // coal but leaves out melon.
        List<Item> abilities = items("iron_golem", "end", "horse", "pig", "sheep", "wolf", "skeleton", "snow", "sandstone", "coal", "melon");
        assertEquals(abilities, BackpackAbilities.ITEM_ABILITIES_LIST);
        assertEquals(items("iron_golem", "end", "horse", "pig", "sheep", "wolf", "skeleton", "snow", "sandstone", "coal", "iron", "gold",
                "diamond", "emerald", "enderman"), BackpackAbilities.CUSTOM_DESCRIPTIONS);
        assertEquals(items("coal"), BackpackAbilities.BLOCK_ABILITIES_LIST);
        // The lists are already filled before this test runs, so a second registration must skip
        // entries already present.
        TravelersBackpackAbilities.registerAbilityLists();
        assertEquals(abilities, BackpackAbilities.ITEM_ABILITIES_LIST, "no duplicates on a second call");
    }

    // CMP-38
    @Test
    void backpackAbilities() {
        ServerPlayer player = wearing("Melon1", "melon");
        player.setHealth(6.0F);
        tick(player);
        // Health 6 rises by 8 to 14 in one tick, and the same tick stores a cooldown.
        assertEquals(14.0F, player.getHealth());
        long cooldown = player.getPersistentData().getLong("boogaloo_core.backpack_cooldown.melon") - server.overworld().getGameTime();
        // Subtracting the current time leaves 3600 to 6000 ticks, which is 3 to 5 minutes at 20
        // ticks a second.
        assertTrue(cooldown >= 3600 && cooldown <= 6000, "cooldown " + cooldown);
        player.setHealth(6.0F);
        tick(player);
        assertEquals(6.0F, player.getHealth(), "on cooldown");
    }

    @Test
    void tickAbilities() {
        ServerPlayer golem = wearing("Golem1", "iron_golem");
        tick(golem);
        // The iron golem pack sets knockback resistance to full on tick; once removed from WORN,
        // the next tick takes it back to 0.
        assertEquals(1.0, golem.getAttribute(Attributes.KNOCKBACK_RESISTANCE).getValue(), 1e-9);
        BackpackAbilities.WORN.remove(golem);
        tick(golem);
        assertEquals(0.0, golem.getAttribute(Attributes.KNOCKBACK_RESISTANCE).getValue(), 1e-9, "taken off");

        ServerPlayer pig = wearing("Pig1", "pig");
        pig.getFoodData().setExhaustion(1.0F);
        tick(pig);
        pig.getFoodData().setExhaustion(2.0F);
        tick(pig);
        // The first tick sees exhaustion 1.0; after it is raised to 2.0 the second tick leaves
        // 1.6, so only 0.6 of that 1.0 rise is kept.
        assertEquals(1.6F, pig.getFoodData().getExhaustionLevel(), 1e-6);

        ServerPlayer warden = wearing("Warden1", "warden");
        warden.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 100));
        tick(warden);
        // The warden pack clears an active Darkness effect on tick.
        assertFalse(warden.hasEffect(MobEffects.DARKNESS));
    }

    @Test
    void endPackCatchesAVoidFallOncePerCooldown() {
        ServerPlayer player = wearing("End1", "end");
        BlockPos floor = new BlockPos(50, 64, 50);
        server.overworld().setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        player.setPos(50.5, 65.0, 50.5);
        player.setOnGround(true);
        // A tick while standing on the stone block at y 64; the later return puts the player at y
        // 65, where this tick saw them.
        tick(player);
        player.setOnGround(false);
        player.setPos(50.5, server.overworld().getMinBuildHeight() - 9.0, 50.5);
        tick(player);
        assertEquals(65.0, player.getY());
        // Dropped again at once, the end pack is still on cooldown and leaves the player below the
        // world.
        player.setPos(50.5, server.overworld().getMinBuildHeight() - 9.0, 50.5);
        tick(player);
        assertTrue(player.getY() < server.overworld().getMinBuildHeight(), "the 12000-tick cooldown holds");
    }

    @Test
    void damageFallTargetAndEffectAbilities() {
        ServerPlayer cactus = wearing("Cactus1", "cactus");
        Zombie attacker = new Zombie(EntityType.ZOMBIE, server.overworld());
        NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(cactus,
                new DamageContainer(server.overworld().damageSources().mobAttack(attacker), 3.0F)));
        // A 3-damage mob attack on the cactus wearer costs the zombie 1 health.
        assertEquals(attacker.getMaxHealth() - 1.0F, attacker.getHealth());
        NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(cactus,
                new DamageContainer(server.overworld().damageSources().thorns(attacker), 3.0F)));
        // The zombie's health stays at max minus 1 after a thorns source from it.
        assertEquals(attacker.getMaxHealth() - 1.0F, attacker.getHealth(), "thorns are not reflected");

        ServerPlayer sheep = wearing("Sheep1", "sheep");
        // Fall distance 10 with multiplier 1.0: the sheep pack halves the multiplier to 0.5.
        assertEquals(0.5F, NeoForge.EVENT_BUS.post(new LivingFallEvent(sheep, 10.0F, 1.0F)).getDamageMultiplier());

        ServerPlayer ocelotWearer = wearing("Ocelot1", "ocelot");
        Creeper creeper = new Creeper(TestServer.entityType("minecraft:creeper",
                EntityType.Builder.<Creeper>of(Creeper::new, MobCategory.MONSTER)), server.overworld());
        assertTrue(target(creeper, ocelotWearer).isCanceled());
        assertFalse(target(creeper, sheep).isCanceled());
        // Canceled only for a creeper targeting the ocelot wearer, not for a sheep wearer and not
        // for a zombie.
        assertFalse(target(attacker, ocelotWearer).isCanceled());
    }

    private static LivingChangeTargetEvent target(net.minecraft.world.entity.LivingEntity mob, ServerPlayer player) {
        return NeoForge.EVENT_BUS.post(new LivingChangeTargetEvent(mob, player, LivingChangeTargetEvent.LivingTargetType.MOB_TARGET));
    }

    @Test
    void skeletonPackRefundsSomePickableArrowsOfSurvivalPlayers() {
        ServerPlayer player = wearing("Skeleton1", "skeleton");
        int refunded = 0;
        for (int i = 0; i < 200; i++) {
            Arrow arrow = new Arrow(server.overworld(), player, new ItemStack(Items.ARROW), null);
            arrow.pickup = AbstractArrow.Pickup.ALLOWED;
            int before = arrows(player);
            NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(arrow, server.overworld()));
            int gained = arrows(player) - before;
            // A refund adds exactly one arrow and turns the shot arrow to creative-only pickup, so
            // it cannot also be picked up as a second arrow; without a refund the pickup is not
            // creative-only.
            assertEquals(gained == 1, arrow.pickup == AbstractArrow.Pickup.CREATIVE_ONLY);
            refunded += gained;
        }
        // Wide bounds around a third of 200 random rolls, so normal random spread stays inside
        // them.
        assertTrue(refunded > 20 && refunded < 130, "about a third: " + refunded);
        // instabuild marks a creative player, for whom the ability must leave each of the 30
        // arrows untouched.
        player.getAbilities().instabuild = true;
        for (int i = 0; i < 30; i++) {
            Arrow arrow = new Arrow(server.overworld(), player, new ItemStack(Items.ARROW), null);
            arrow.pickup = AbstractArrow.Pickup.ALLOWED;
            NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(arrow, server.overworld()));
            assertEquals(AbstractArrow.Pickup.ALLOWED, arrow.pickup, "never for a creative player");
        }
    }

    private static int arrows(ServerPlayer player) {
        // Sums arrow counts over the main inventory list only.
        return player.getInventory().items.stream().filter(s -> s.is(Items.ARROW)).mapToInt(ItemStack::getCount).sum();
    }
}
