package com.eltelio.boogaloo_core.neoforge.relic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;
import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class QuirksTest {
    private static StandInServer server;
    private static int players;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of());
    }

    private static ServerPlayer player() {
        String name = "Quirky" + ++players;
        ServerPlayer player = server.join(new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        player.moveTo(players * 1000.0, 64.0, 5000.0, 0.0F, 0.0F);
        return player;
    }

    private static Zombie zombie(ServerPlayer near) {
        Zombie zombie = new Zombie(EntityType.ZOMBIE, near.level());
        zombie.moveTo(near.getX(), near.getY(), near.getZ() + 2, 0.0F, 0.0F);
        near.level().addFreshEntity(zombie);
        return zombie;
    }

    private static ItemStack relic(String id, Item host, String quirk) {
        return RelicData.create(Relics.ALL.get(id), BuiltInRegistries.ITEM.getKey(host).toString(), quirk);
    }

    private static float hit(ServerPlayer player, Zombie target, float amount) {
        return NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(target,
                new DamageContainer(player.damageSources().playerAttack(player), amount))).getAmount();
    }

    private static void tick(ServerPlayer player, int tickCount) {
        player.tickCount = tickCount;
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
    }

    private static void serverTicks(int n) {
        for (int i = 0; i < n; i++) {
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, server));
        }
    }

    // REL-11
    @Test
    void tinyHalvesTheScale() {
        ServerPlayer player = player();
        player.setItemSlot(EquipmentSlot.MAINHAND, relic("midas_blade", Items.GOLDEN_SWORD, "tiny"));
        tick(player, 1);
        AttributeModifier tiny = player.getAttribute(Attributes.SCALE).getModifier(RelicModifiers.TINY);
        assertEquals(-0.5, tiny.amount());
        assertEquals(AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, tiny.operation());
        // Put away: the modifier goes on the next tick.
        player.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        tick(player, 2);
        assertNull(player.getAttribute(Attributes.SCALE).getModifier(RelicModifiers.TINY));
    }

    @Test
    void heavyFromTwoRelicsAddsUp() {
        ServerPlayer player = player();
        player.setItemSlot(EquipmentSlot.MAINHAND, relic("midas_blade", Items.GOLDEN_SWORD, "heavy"));
        player.setItemSlot(EquipmentSlot.HEAD, relic("big_brain", Items.STICK, "heavy"));
        tick(player, 1);
        assertEquals(-0.3, player.getAttribute(Attributes.MOVEMENT_SPEED).getModifier(RelicModifiers.HEAVY_SPEED).amount(), 1.0E-9);
        assertEquals(4.0, player.getAttribute(Attributes.ATTACK_DAMAGE).getModifier(RelicModifiers.HEAVY_DAMAGE).amount());
        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        tick(player, 2);
        assertEquals(2.0, player.getAttribute(Attributes.ATTACK_DAMAGE).getModifier(RelicModifiers.HEAVY_DAMAGE).amount());
    }

    @Test
    void echoHitsAgainForHalf() {
        ServerPlayer player = player();
        player.setItemSlot(EquipmentSlot.MAINHAND, relic("midas_blade", Items.GOLDEN_SWORD, "echo"));
        Zombie target = zombie(player);
        hit(player, target, 8.0F);
        serverTicks(20);
        assertEquals(20.0F, target.getHealth());
        serverTicks(1);
        assertEquals(16.0F, target.getHealth());
        // The stick zeroes its hits before the echo reads them: nothing to echo.
        player.setItemSlot(EquipmentSlot.MAINHAND, relic("the_stick", Items.STICK, "echo"));
        Zombie other = zombie(player);
        assertEquals(0.0F, hit(player, other, 8.0F));
        serverTicks(25);
        assertEquals(20.0F, other.getHealth());
    }

    @Test
    void hungryHitsHarderAndButterfingersDrops() {
        ServerPlayer player = player();
        player.setItemSlot(EquipmentSlot.MAINHAND, relic("midas_blade", Items.GOLDEN_SWORD, "hungry"));
        Zombie target = zombie(player);
        assertEquals(12.0F, hit(player, target, 10.0F), 1.0E-5F);
        player.setItemSlot(EquipmentSlot.MAINHAND, relic("midas_blade", Items.GOLDEN_SWORD, "butterfingers"));
        long seed = 0;
        while (new Random(seed).nextInt(100) != 0) {
            seed++;
        }
        player.getRandom().setSeed(seed);
        hit(player, target, 1.0F);
        assertTrue(player.getMainHandItem().isEmpty());
        assertEquals(1, player.level().getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(3),
                item -> RelicData.is(item.getItem(), "midas_blade")).size());
    }

    @Test
    void unknownQuirkIsIgnored() {
        ItemStack stack = relic("midas_blade", Items.GOLDEN_SWORD, "tiny");
        RelicData.setQuirk(stack, "nope");
        assertEquals("tiny", RelicData.quirk(stack));
        RelicData.setQuirk(new ItemStack(Items.STICK), "tiny");
        assertNull(RelicData.quirk(new ItemStack(Items.STICK)));
    }
}
