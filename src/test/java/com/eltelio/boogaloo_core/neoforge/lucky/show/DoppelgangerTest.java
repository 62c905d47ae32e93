/*
 * Covers the doppelganger show, which spawns a zombie owned by the player, wearing copies of the
 * player's gear and a player head. twin() runs the show command at 0 64 0 and returns the one
 * owned zombie within 8 blocks of the player. The tests post NeoForge drop and death events
 * straight to the event bus, or advance ticks, then check the drops, the gear and whether
 * LuckyShows still counts the Doppelganger kind as running.
 */
package com.eltelio.boogaloo_core.neoforge.lucky.show;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DoppelgangerTest {
    private static StandInServer server;
    private static Item luckyItem;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("lucky"));
        luckyItem = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("lucky", "lucky_block"));
    }

    private static Zombie twin(ServerPlayer player) {
        server.command("boogaloo_core lucky show doppelganger " + player.getGameProfile().getName() + " 0 64 0");
        // The owner filter keeps zombies from other tests on the shared server out of the count.
        List<Zombie> twins = server.overworld().getEntitiesOfClass(Zombie.class, player.getBoundingBox().inflate(8),
                zombie -> player.getUUID().equals(ShowKit.owner(zombie)));
        assertEquals(1, twins.size());
        return twins.getFirst();
    }

    // LUK-14
    @Test
    void twinDiesAndDropsOnlyOneLuckyBlock() {
        ServerLevel level = server.overworld();
        ServerPlayer player = TestServer.join("Twin");
        Zombie twin = twin(player);
        // The list must be mutable because the drops handler edits it in place. It starts with two
        // rotten flesh so the test can see them replaced by exactly one lucky block.
        List<ItemEntity> drops = new ArrayList<>(List.of(new ItemEntity(level, twin.getX(), twin.getY(), twin.getZ(),
                new ItemStack(Items.ROTTEN_FLESH, 2))));
        // The final true marks the death as a recent hit.
        NeoForge.EVENT_BUS.post(new LivingDropsEvent(twin, twin.damageSources().playerAttack(player), drops, true));
        assertEquals(1, drops.size());
        assertTrue(drops.getFirst().getItem().is(luckyItem));
        assertEquals(1, drops.getFirst().getItem().getCount());
        // The death event is posted by hand because the twin is never really killed; the handler
        // alone must end the show.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(twin, twin.damageSources().playerAttack(player)));
        assertFalse(LuckyShows.running(player.getUUID(), Doppelganger.KIND));
    }

    @Test
    void twinCopiesGearWithoutItsExtrasAndLeavesAfterThreeMinutes() {
        ServerPlayer player = TestServer.join("Gear");
        ItemStack sword = new ItemStack(Items.GOLDEN_SWORD);
        // The sword carries 5 damage, yet the twin's copy must show 0, so only the item kind is
        // carried over.
        sword.setDamageValue(5);
        player.setItemInHand(InteractionHand.MAIN_HAND, sword);
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
        Zombie twin = twin(player);
        assertTrue(twin.getMainHandItem().is(Items.GOLDEN_SWORD));
        assertEquals(0, twin.getMainHandItem().getDamageValue());
        assertTrue(twin.getItemBySlot(EquipmentSlot.CHEST).is(Items.IRON_CHESTPLATE));
        // The legs slot stays empty because the player wears nothing there. The head slot holds a
        // player head even though the player wears no helmet.
        assertTrue(twin.getItemBySlot(EquipmentSlot.LEGS).isEmpty());
        assertTrue(twin.getItemBySlot(EquipmentSlot.HEAD).is(Items.PLAYER_HEAD));
        assertEquals(player.getMaxHealth(), twin.getHealth());
        // 3600 ticks is three minutes at 20 ticks a second; one more tick lets the timeout fire.
        server.tick(3601);
        assertTrue(twin.isRemoved());
        assertFalse(LuckyShows.running(player.getUUID(), Doppelganger.KIND));
    }

    @Test
    void aTwinThatUnloadsStillEndsTheShow() {
        ServerPlayer player = TestServer.join("Gone");
        // Removal by unloading is not a death, so only the timeout can end this show, even with
        // the entity already gone.
        twin(player).remove(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        server.tick(3601);
        assertFalse(LuckyShows.running(player.getUUID(), Doppelganger.KIND));
    }
}
