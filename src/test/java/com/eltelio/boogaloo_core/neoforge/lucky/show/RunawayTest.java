/*
 * Covers the runaway show, which spawns a rabbit near a position for one owner. hit() posts a
 * player-attack LivingIncomingDamageEvent worth 3 and returns whether a handler cancelled it. When
 * the owner hits, the rabbit becomes a lucky block with LUCK 200 at its block position, and the
 * rabbit and block displays are removed. Another player's hit is cancelled and changes nothing,
 * and the rabbit leaves after 600 ticks.
 */
package com.eltelio.boogaloo_core.neoforge.lucky.show;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;

import dev.creoii.luckyblock.block.LuckyBlock;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RunawayTest {
    private static StandInServer server;
    private static LuckyBlock lucky;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("lucky"));
        // The block is cast to LuckyBlock so its LUCK property can be read in the assertions.
        lucky = (LuckyBlock) BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("lucky", "lucky_block"));
    }

    private static Rabbit runaway(ServerPlayer player, BlockPos origin) {
        server.command("boogaloo_core lucky show runaway " + player.getGameProfile().getName() + " "
                + origin.getX() + " " + origin.getY() + " " + origin.getZ());
        // Assumes the show spawned the rabbit within 2 blocks of the origin.
        return server.overworld().getEntitiesOfClass(Rabbit.class, new AABB(origin).inflate(2)).getFirst();
    }

    private static boolean hit(Rabbit rabbit, ServerPlayer by) {
        return NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(rabbit,
                new DamageContainer(rabbit.damageSources().playerAttack(by), 3F))).isCanceled();
    }

    // LUK-10
    @Test
    void ownerHitsTheRabbitForALuck200Block() {
        ServerLevel level = server.overworld();
        BlockPos origin = new BlockPos(0, 64, 40);
        Rabbit rabbit = runaway(server.player, origin);
        // The position is taken before the hit because the rabbit is removed by it.
        BlockPos at = rabbit.blockPosition();
        assertTrue(hit(rabbit, server.player));
        BlockState placed = level.getBlockState(at);
        assertTrue(placed.is(lucky));
        assertEquals(200, placed.getValue(LuckyBlock.LUCK));
        assertTrue(rabbit.isRemoved());
        assertTrue(level.getEntitiesOfClass(Display.BlockDisplay.class, new AABB(origin).inflate(2)).isEmpty());
        // The show ends one tick after the hit, not during it.
        server.tick(1);
        assertFalse(LuckyShows.running(server.player.getUUID(), Runaway.KIND));
    }

    @Test
    void anotherPlayersHitDoesNothingAndTheRabbitEscapesAfter600Ticks() {
        ServerLevel level = server.overworld();
        ServerPlayer owner = TestServer.join("Chaser");
        BlockPos origin = new BlockPos(40, 64, 40);
        Rabbit rabbit = runaway(owner, origin);
        // A non-owner's hit is cancelled too, but places no block and keeps the rabbit.
        assertTrue(hit(rabbit, server.player));
        assertFalse(rabbit.isRemoved());
        assertTrue(level.getBlockState(rabbit.blockPosition()).isAir());
        // 599 ticks and then 1 pin the escape to exactly the 600th tick.
        server.tick(599);
        assertFalse(rabbit.isRemoved());
        server.tick(1);
        assertTrue(rabbit.isRemoved());
        // blockPosition still gives the rabbit's last spot after removal, where no block may
        // appear.
        assertTrue(level.getBlockState(rabbit.blockPosition()).isAir());
        assertFalse(LuckyShows.running(owner.getUUID(), Runaway.KIND));
    }
}
