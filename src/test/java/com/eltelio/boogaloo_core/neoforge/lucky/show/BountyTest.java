/*
 * Drives the bounty show from start to finish. start() boots one test server with the "lucky" set,
 * shared by every test in the class. bounty() searches for a random seed that makes the show pick
 * a zombie, runs the show command, and finds the one mob tagged with this player and Bounty.KIND.
 * The tests then kill or discard that mob and check the antcoin command, the lucky blocks and the
 * compass, and whether LuckyShows still counts the show as running.
 */
package com.eltelio.boogaloo_core.neoforge.lucky.show;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;

import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BountyTest {
    private static StandInServer server;
    private static Item luckyItem;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("lucky"));
        // The item is looked up by id only after the server has started, because it belongs to the
        // "lucky" set loaded there.
        luckyItem = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("lucky", "lucky_block"));
    }

    /**
     * Starts a bounty whose mob is a zombie. In the empty world both rings miss all ten tries (no ground), so the
     * mob pick is the 41st draw; only zombie and husk exist among the stand-in's entity types.
     */
    private static Zombie bounty(ServerPlayer player, int x) {
        // Replays the show's draws for each seed from 0 upwards: ten tries of nextDouble plus
        // nextInt(40), then ten of nextDouble plus nextInt(15), then the mob pick nextInt(6). The
        // first seed whose pick is 0 is kept. The loop has no bound and ends only when such a seed
        // is found, which takes about one seed in six.
        long seed = 0;
        for (; ; seed++) {
            RandomSource random = RandomSource.create(seed);
            for (int i = 0; i < 10; i++) {
                random.nextDouble();
                random.nextInt(40);
            }
            for (int i = 0; i < 10; i++) {
                random.nextDouble();
                random.nextInt(15);
            }
            if (random.nextInt(6) == 0) {
                break;
            }
        }
        ServerLevel level = server.overworld();
        // The level random is seeded just before the command so the show draws the sequence
        // simulated above; any other draw from level.random between these two lines would shift
        // every pick.
        level.random.setSeed(seed);
        server.command("boogaloo_core lucky show bounty " + player.getGameProfile().getName() + " " + x + " 64 0");
        // The box spans 30 blocks each way around x and z = 0. The filter keeps only mobs carrying
        // this player's UUID and the bounty kind, so mobs from other tests on the shared server
        // are never counted.
        List<Mob> hunted = level.getEntitiesOfClass(Mob.class, new AABB(x - 30, -100, -30, x + 30, 100, 30),
                mob -> player.getUUID().equals(ShowKit.owner(mob)) && Bounty.KIND.equals(ShowKit.kind(mob)));
        assertEquals(1, hunted.size());
        // The cast relies on the seed search having chosen a zombie.
        return (Zombie) hunted.getFirst();
    }

    /**
     * Adds up stack sizes over every slot of the player's inventory, so a split stack counts in
     * full and a missing item gives 0.
     */
    private static int count(ServerPlayer player, Item item) {
        int count = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            if (player.getInventory().getItem(i).is(item)) {
                count += player.getInventory().getItem(i).getCount();
            }
        }
        return count;
    }

    /**
     * Returns the commands performed after index before, copied so that later commands do not
     * change the result; before must be a size recorded earlier.
     */
    private static List<String> linesSince(int before) {
        List<String> performed = server.getCommands().performed;
        return List.copyOf(performed.subList(before, performed.size()));
    }

    // LUK-11
    @Test
    void bountyMobDiesForAHundredAntcoinsAndTwoLuckyBlocks() {
        ServerPlayer hunter = TestServer.join("Hunter");
        Zombie mob = bounty(hunter, 0);
        // The compass is handed out when the bounty starts.
        assertEquals(1, count(hunter, Items.COMPASS));
        int before = server.getCommands().performed.size();
        // Health 0 followed by one tick lets the game handle the death. The expected reward is
        // "antcoin give Hunter 100" plus two lucky blocks, with the compass taken back and the
        // show ended.
        mob.setHealth(0F);
        server.tick(1);
        assertTrue(linesSince(before).contains("antcoin give Hunter 100"));
        assertEquals(2, count(hunter, luckyItem));
        assertEquals(0, count(hunter, Items.COMPASS));
        assertFalse(LuckyShows.running(hunter.getUUID(), Bounty.KIND));
    }

    @Test
    void aBountyThatVanishesPaysNothing() {
        ServerPlayer hunter = TestServer.join("Loser");
        Zombie mob = bounty(hunter, 500);
        int before = server.getCommands().performed.size();
        // discard removes the mob without a death, so no reward may follow; one tick is still
        // enough for the show to notice and end.
        mob.discard();
        server.tick(1);
        assertTrue(linesSince(before).stream().noneMatch(line -> line.startsWith("antcoin")));
        assertEquals(0, count(hunter, luckyItem));
        assertEquals(0, count(hunter, Items.COMPASS));
        assertFalse(LuckyShows.running(hunter.getUUID(), Bounty.KIND));
    }
}
