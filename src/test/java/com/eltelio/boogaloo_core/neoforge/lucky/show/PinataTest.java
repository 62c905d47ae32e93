/*
 * Tests the pinata show, which puts a sheep next to an oak fence at the given position. Damage is
 * simulated by posting LivingIncomingDamageEvent straight to the event bus, and hit() reports
 * whether a handler cancelled it. count() tallies item entities of one item in a box. Each test
 * uses its own origin, 40 blocks apart, so one pinata's drops never land in another's box.
 */
package com.eltelio.boogaloo_core.neoforge.lucky.show;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PinataTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("lucky", "supplementaries"));
    }

    private static Sheep pinata(BlockPos origin) {
        server.command("boogaloo_core lucky show pinata Dev " + origin.getX() + " " + origin.getY() + " " + origin.getZ());
        // Takes the first sheep within 3 blocks of the origin, relying on the show having spawned
        // one there.
        return server.overworld().getEntitiesOfClass(Sheep.class, new AABB(origin).inflate(3)).getFirst();
    }

    private static boolean hit(Sheep sheep, DamageSource source) {
        // True when a handler cancelled the damage, so the sheep never takes it.
        return NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(sheep, new DamageContainer(source, 5F))).isCanceled();
    }

    private static long count(AABB box, Item item) {
        // Counts item entities, not stack sizes.
        return server.overworld().getEntitiesOfClass(ItemEntity.class, box).stream()
                .filter(drop -> drop.getItem().is(item)).count();
    }

    // LUK-9
    @Test
    void tenMeleeHitsBurstThePinata() {
        BlockPos origin = new BlockPos(0, 64, 30);
        Sheep sheep = pinata(origin);
        assertTrue(server.overworld().getBlockState(origin).is(Blocks.OAK_FENCE));
        AABB around = new AABB(origin).inflate(4);
        // Every hit is cancelled while still counting toward the burst.
        for (int i = 0; i < 9; i++) {
            assertTrue(hit(sheep, sheep.damageSources().playerAttack(server.player)));
        }
        // Hits one to nine drop pinata_hit (its only registered item: a gold nugget); the pinata lives on.
        assertEquals(9, count(around, Items.GOLD_NUGGET));
        assertFalse(sheep.isRemoved());
        // The tenth hit's cancel result is not checked, only what it leaves behind.
        hit(sheep, sheep.damageSources().playerAttack(server.player));
        // The tenth: three rolls of pinata_final (diamond and emerald registered here).
        assertEquals(3, count(around, Items.DIAMOND));
        assertEquals(3, count(around, Items.EMERALD));
        assertTrue(sheep.isRemoved());
        // The fence is removed with the sheep.
        assertTrue(server.overworld().getBlockState(origin).isAir());
        assertFalse(LuckyShows.running(server.player.getUUID(), Pinata.KIND));
    }

    @Test
    void onlyDirectMeleeCountsAndAPinataDropsNothing() {
        ServerLevel level = server.overworld();
        BlockPos origin = new BlockPos(40, 64, 30);
        Sheep sheep = pinata(origin);
        AABB around = new AABB(origin).inflate(4);
        // A shot the player caused through another entity is cancelled but not counted.
        DamageSource shot = new DamageSource(sheep.damageSources().playerAttack(server.player).typeHolder(),
                EntityType.CHICKEN.create(level), server.player);
        for (int i = 0; i < 12; i++) {
            assertTrue(hit(sheep, shot));
        }
        assertEquals(0, count(around, Items.GOLD_NUGGET));
        assertFalse(sheep.isRemoved());
        // A cancelled drops event with an empty list shows that a dying pinata drops nothing.
        assertTrue(NeoForge.EVENT_BUS.post(new LivingDropsEvent(sheep, shot, List.of(), false)).isCanceled());
        // After two minutes the pinata leaves, with its fence.
        server.tick(2401);
        assertTrue(sheep.isRemoved());
        assertTrue(level.getBlockState(origin).isAir());
        assertFalse(LuckyShows.running(server.player.getUUID(), Pinata.KIND));
    }

    @Test
    void aPinataLostBeforeItsTimeIsStillCleanedUp() {
        BlockPos origin = new BlockPos(80, 64, 30);
        Sheep sheep = pinata(origin);
        // Its chunk unloads before the two minutes are up.
        sheep.remove(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        server.tick(2401);
        assertTrue(server.overworld().getBlockState(origin).isAir());
        assertFalse(LuckyShows.running(server.player.getUUID(), Pinata.KIND));
    }
}
