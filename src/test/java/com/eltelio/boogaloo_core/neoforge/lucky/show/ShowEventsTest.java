/*
 * Checks the shared show event handlers by posting NeoForge events directly. A join event refuses
 * tagged show entities loaded from disk, a server-start event erases show blocks still as placed
 * and ends running shows, and a target-change event restricts a twin to its owner. ShowKit.tag
 * puts on an entity the same kind and owner marks that the other show tests look up.
 */
package com.eltelio.boogaloo_core.neoforge.lucky.show;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ShowEventsTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("lucky"));
    }

    // LUK-6
    @Test
    void showEntityLoadedFromDiskIsRefused() {
        ServerLevel level = server.overworld();
        Sheep pinata = EntityType.SHEEP.create(level);
        ShowKit.tag(pinata, Pinata.KIND, server.player.getUUID());
        // The final argument true marks the entity as loaded from disk, and the tag alone makes
        // the handler cancel the join.
        assertTrue(NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(pinata, level, true)).isCanceled());
        // A fresh show entity, and an untagged one from disk, are let in.
        assertFalse(NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(pinata, level, false)).isCanceled());
        assertFalse(NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(EntityType.SHEEP.create(level), level, true)).isCanceled());
    }

    @Test
    void serverStartErasesOnlyBlocksStillAsPlaced() {
        ServerLevel level = server.overworld();
        // Blocks are recorded under the kind key "test", so the assertions only look at this
        // test's records.
        ShowBlocks blocks = ShowBlocks.get(server);
        BlockPos kept = new BlockPos(40, 70, 40);
        BlockPos changed = new BlockPos(41, 70, 40);
        blocks.place(level, "test", kept, Blocks.TINTED_GLASS);
        blocks.place(level, "test", changed, Blocks.TINTED_GLASS);
        // The second block is replaced with stone before the start event, so only the first is
        // still as placed.
        level.setBlockAndUpdate(changed, Blocks.STONE.defaultBlockState());
        // Marks a pinata show as running without spawning anything, so the start event alone must
        // end it.
        LuckyShows.begin(server.player.getUUID(), "pinata");
        // A server restart is simulated by posting the start event by hand.
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        assertTrue(level.getBlockState(kept).isAir());
        assertTrue(level.getBlockState(changed).is(Blocks.STONE));
        // The record for the kind is emptied, including the changed block that was left standing.
        assertTrue(blocks.blocks("test").isEmpty());
        assertFalse(LuckyShows.running(server.player.getUUID(), "pinata"));
    }

    @Test
    void twinTargetsOnlyItsOwner() {
        ServerLevel level = server.overworld();
        Zombie twin = EntityType.ZOMBIE.spawn(level, new BlockPos(50, 64, 50), MobSpawnType.EVENT);
        ShowKit.tag(twin, Doppelganger.KIND, server.player.getUUID());
        Zombie other = EntityType.ZOMBIE.spawn(level, new BlockPos(52, 64, 50), MobSpawnType.EVENT);
        // A twin aiming at another mob is cancelled, aiming at its owner is allowed, and an
        // untagged zombie aiming at the twin is left alone.
        assertTrue(NeoForge.EVENT_BUS.post(new LivingChangeTargetEvent(twin, other, LivingChangeTargetEvent.LivingTargetType.MOB_TARGET)).isCanceled());
        assertFalse(NeoForge.EVENT_BUS.post(new LivingChangeTargetEvent(twin, server.player, LivingChangeTargetEvent.LivingTargetType.MOB_TARGET)).isCanceled());
        assertFalse(NeoForge.EVENT_BUS.post(new LivingChangeTargetEvent(other, twin, LivingChangeTargetEvent.LivingTargetType.MOB_TARGET)).isCanceled());
    }
}
