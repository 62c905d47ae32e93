/*
 * Tests the arena lucky show. fighter joins a player, moves them to a centre and starts the show
 * on them by command; the tests then tick the server and drive the show with posted death and
 * ender pearl events. The arena raises tinted glass walls and a roof, spawns champions that
 * ShowKit tags with the owner, and clears the glass when it ends. When every champion dies it
 * first leaves a reward chest at the centre; the owner's death ends it with no chest and frees the
 * champions. Each test uses its own centre and player name.
 */
package com.eltelio.boogaloo_core.neoforge.lucky.show;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ArenaTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("lucky", "antarchy", "iceandfire", "securitycraft"));
        // Every champion the arena can pick, as plain zombies (the stand-ins have none of these mods' entities).
        for (String id : List.of("iceandfire:cyclops", "wan_ancient_beasts:eater", "iceandfire:troll", "antarchy:mantis",
                "antarchy:alpha_mantis", "antarchy:emperor_scorpion", "antarchy:hercules_beetle", "antarchy:basilisk",
                "antarchy:molevore")) {
            // Each id gets a Zombie entity type at zombie hitbox size through
            // TestServer.entityType, so champions() can find the spawned champions by the Zombie
            // class.
            TestServer.entityType(id, EntityType.Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER).sized(0.6F, 1.95F));
        }
    }

    private static ServerPlayer fighter(String name, BlockPos at) {
        ServerPlayer player = TestServer.join(name);
        player.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
        server.command("boogaloo_core lucky show arena " + name + " 0 64 0");
        return player;
    }

    private static List<Zombie> champions(ServerPlayer owner) {
        // Searches 12 blocks around the owner and keeps only zombies whose ShowKit owner is this
        // player, leaving out untagged zombies and other players' champions.
        return server.overworld().getEntitiesOfClass(Zombie.class, owner.getBoundingBox().inflate(12),
                zombie -> owner.getUUID().equals(ShowKit.owner(zombie)));
    }

    // LUK-12
    @Test
    void deadChampionsLeaveTheRewardChest() {
        ServerLevel level = server.overworld();
        BlockPos center = new BlockPos(0, 64, 200);
        ServerPlayer player = fighter("Gladiator", center);
        // After 41 ticks the walls, the roof and the champions are all in place; both tests wait
        // this long before checking.
        server.tick(41);
        // The wall stands 9 blocks out on x and the roof 5 blocks above the centre.
        BlockPos wall = center.offset(9, 0, 0);
        assertTrue(level.getBlockState(wall).is(Blocks.TINTED_GLASS));
        assertTrue(level.getBlockState(center.offset(0, 5, 0)).is(Blocks.TINTED_GLASS));
        List<Zombie> champions = champions(player);
        assertFalse(champions.isEmpty());
        for (Zombie champion : champions) {
            // Checked before each death, so the chest can only appear after the last champion has
            // died.
            assertNull(level.getBlockEntity(center));
            champion.setHealth(0F);
            // Each death is made by setting health to 0 and posting the event directly, with the
            // owner as the attacker.
            NeoForge.EVENT_BUS.post(new LivingDeathEvent(champion, champion.damageSources().playerAttack(player)));
        }
        assertTrue(level.getBlockEntity(center) instanceof RandomizableContainerBlockEntity chest
                && chest.getLootTable().location().toString().equals("boogaloo_core:lucky/arena_reward"));
        // 20 more ticks let the show take down the glass and end, after which neither LuckyShows
        // nor Arena reports it for this player.
        server.tick(20);
        assertTrue(level.getBlockState(wall).isAir());
        assertTrue(level.getBlockState(center.offset(0, 5, 0)).isAir());
        assertFalse(LuckyShows.running(player.getUUID(), "arena"));
        assertNull(Arena.active(player.getUUID()));
    }

    @Test
    void noPearlingOutAndTheOwnersDeathEndsItWithoutAChest() {
        ServerLevel level = server.overworld();
        BlockPos center = new BlockPos(300, 64, 200);
        ServerPlayer player = fighter("Caged", center);
        server.tick(41);
        // A pearl to x 320 would land 20 blocks from the centre at 300 and is cancelled; x 304 is
        // 4 blocks away, inside the walls at 9, and is allowed.
        assertTrue(NeoForge.EVENT_BUS.post(new EntityTeleportEvent.EnderPearl(player, 320, 64, 200, null, 5F, null)).isCanceled());
        assertFalse(NeoForge.EVENT_BUS.post(new EntityTeleportEvent.EnderPearl(player, 304, 64, 200, null, 5F, null)).isCanceled());
        // The owner's death, posted with a generic damage source, is what ends the show without a
        // chest.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(player, player.damageSources().generic()));
        server.tick(20);
        assertNull(level.getBlockEntity(center));
        assertTrue(level.getBlockState(center.offset(9, 0, 0)).isAir());
        assertFalse(LuckyShows.running(player.getUUID(), "arena"));
        // Surviving champions no longer count as show mobs, and the pearl is free again.
        assertEquals(0, champions(player).size());
        assertFalse(NeoForge.EVENT_BUS.post(new EntityTeleportEvent.EnderPearl(player, 320, 64, 200, null, 5F, null)).isCanceled());
    }
}
