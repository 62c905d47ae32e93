/*
 * Tests the slot machine show, which rolls three reels from the overworld random, shows them as
 * item displays, pays at tick 80 and removes its displays by tick 140. seed() replays three
 * nextInt(22) draws, maps each through reel() and BOUNDS to a symbol index, and returns the first
 * seed whose three results pass a check. Each test seeds level.random with it just before running
 * the show command.
 */
package com.eltelio.boogaloo_core.neoforge.lucky.show;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;

import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SlotMachineTest {
    /** Upper bounds of the reels' picks out of 22: lucky, diamond, titanium, sugar, cornbread, uranium, flesh. */
    private static final int[] BOUNDS = {2, 5, 8, 11, 15, 18, 22};
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("lucky", "antarchy", "hats"));
    }

    /**
     * Returns the first index whose bound exceeds pick: 4 passes 2, stops at 5 and gives 1
     * (diamond); 21 gives 6.
     */
    private static int reel(int pick) {
        int i = 0;
        while (pick >= BOUNDS[i]) {
            i++;
        }
        return i;
    }

    /** A seed whose first three reel rolls pass the check. */
    private static long seed(Predicate<int[]> check) {
        for (long seed = 0; ; seed++) {
            RandomSource random = RandomSource.create(seed);
            // The three draws are mapped in the order the show is expected to roll its reels.
            if (check.test(new int[] {reel(random.nextInt(22)), reel(random.nextInt(22)), reel(random.nextInt(22))})) {
                return seed;
            }
        }
    }

    private static List<ItemEntity> drops(BlockPos pos) {
        return server.overworld().getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(4));
    }

    // LUK-7
    @Test
    void tripleDiamondPaysEightDiamondsAtTick80() {
        ServerLevel level = server.overworld();
        BlockPos pos = new BlockPos(0, 64, 20);
        // The player must be online because the command names them.
        TestServer.join("Spinner");
        // Index 1 on all three reels is a triple diamond.
        level.random.setSeed(seed(r -> r[0] == 1 && r[1] == 1 && r[2] == 1));
        server.command("boogaloo_core lucky show slot_machine Spinner 0 64 20");
        // No drop appears after 79 ticks; on the 80th a single stack of 8 diamonds appears.
        server.tick(79);
        assertTrue(drops(pos).isEmpty());
        server.tick(1);
        List<ItemEntity> drops = drops(pos);
        assertEquals(1, drops.size());
        assertTrue(drops.getFirst().getItem().is(Items.DIAMOND));
        assertEquals(8, drops.getFirst().getItem().getCount());
    }

    @Test
    void noMatchPaysFiveAntcoinsAndTheMachineGoesAtTick140() {
        ServerLevel level = server.overworld();
        BlockPos pos = new BlockPos(40, 64, 20);
        // Three different reels.
        level.random.setSeed(seed(r -> r[0] != r[1] && r[1] != r[2] && r[0] != r[2]));
        server.command("boogaloo_core lucky show slot_machine Dev 40 64 20");
        AABB around = new AABB(pos).inflate(4);
        // One item display per reel.
        assertEquals(3, level.getEntitiesOfClass(Display.ItemDisplay.class, around).size());
        List<String> performed = server.getCommands().performed;
        int before = performed.size();
        server.tick(80);
        // At tick 80 the no-match result pays 5 antcoins by command and drops nothing, while the
        // show keeps running.
        assertTrue(performed.subList(before, performed.size()).contains("antcoin give Dev 5"));
        assertTrue(drops(pos).isEmpty());
        assertTrue(LuckyShows.running(server.player.getUUID(), "slot_machine"));
        // 80 plus 60 reaches tick 140, when the item and text displays are gone and the show has
        // ended.
        server.tick(60);
        assertTrue(level.getEntitiesOfClass(Display.ItemDisplay.class, around).isEmpty());
        assertTrue(level.getEntitiesOfClass(Display.TextDisplay.class, around).isEmpty());
        assertFalse(LuckyShows.running(server.player.getUUID(), "slot_machine"));
    }
}
