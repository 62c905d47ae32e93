/*
 * Drives the Solemn Falls arena on a running test server, one scenario per test: pearl descents
 * from Limbo, rebuilding from the layout, resets once nobody who counts is inside, keeping players
 * in, summoning the boss and leaving by the exit. All tests share the falls level, layout and
 * server inherited from FallsSetup. For that reason settle puts the arena back before each test,
 * and several tests undo their own fire, boss or config change on the way out. Time moves only
 * through server.tick and tickToPass, so the tick counts in the asserts are the timings under
 * test.
 */
package com.eltelio.boogaloo_core.neoforge.watching.falls;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.antarchy.content.entity.lucid.LucidEyeProjectileEntity;
import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingConfig;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingEntities;

import java.nio.charset.StandardCharsets;
import java.util.List;

import net.geforcemods.securitycraft.util.PasscodeUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SolemnFallsTest extends FallsSetup {
    @BeforeAll
    static void start() {
        startFalls(TestServer.start());
        // Sightings and hints have test classes of their own.
        WatchingConfig.FALLS_SIGHTINGS.set(false);
        WatchingConfig.FALLS_HINTS.set(false);
    }

    @BeforeEach
    void settle() {
        // Every test starts with nobody inside, no boss, nothing queued and an IDLE arena.
        leaveFalls();
        // Removes bosses left by earlier tests; the filter accepts every entity of that type.
        falls.getEntities(WatchingEntities.HEROBRINE.get(), boss -> true).forEach(boss -> boss.discard());
        arena().ensureBuilt(falls);
        // Waits at most 40 ticks for a rebuild queued by ensureBuilt or an earlier test to finish,
        // so a stuck rebuild cannot hang setup; the state is forced to IDLE afterwards either way.
        for (int i = 0; i < 40 && SolemnFallsArena.rebuilding(); i++) {
            server.tick(1);
        }
        arena().state(SolemnFallsArena.State.IDLE);
        // Undoes pending arena damage so a timed restore from one test cannot land during another.
        ArenaDamage.restoreAll(falls);
    }

    private static SolemnFallsArena arena() {
        return SolemnFallsArena.get(falls);
    }

    private static ServerPlayer inFalls(String name, double x, double y, double z) {
        return TestServer.join(name, falls, x, y, z, 0);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static LucidEyeProjectileEntity pearl(ServerLevel level, ServerPlayer owner) {
        LucidEyeProjectileEntity pearl = new LucidEyeProjectileEntity((EntityType) EntityType.ITEM, level);
        pearl.setOwner(owner);
        return pearl;
    }

    private static boolean thrown(ServerLevel level, ServerPlayer owner) {
        // Posts a join event for the pearl and reports whether a listener cancelled it; the tests
        // read a cancel as the pearl being swallowed and a descent starting.
        return NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(pearl(level, owner), level)).isCanceled();
    }

    // FAL-1
    @Test
    void lucidPearlDescent() {
        // A fresh level under the LIMBO key is built here rather than looked up on the server.
        ServerLevel limbo = new ServerLevel(server, SolemnFalls.LIMBO, null);
        ServerPlayer diver = TestServer.join("Diver");
        diver.teleportTo(limbo, 0, 64, 0, 0, 0);

        assertTrue(thrown(limbo, diver));
        // The diver is blinded as soon as the pearl is swallowed.
        assertTrue(diver.hasEffect(MobEffects.BLINDNESS));
        // 41 ticks is enough for the countdown to run out and move the diver.
        server.tick(41);

        assertSame(falls, diver.level());
        // atBottomCenterOf turns the arrival block into x + 0.5, y, z + 0.5, so the diver stands
        // centred on it.
        assertEquals(Vec3.atBottomCenterOf(layout.arrival()), diver.position());
        assertTrue(arena().used());
    }

    @Test
    void pearlOutsideLimboOrSwitchedOffIsLeftAlone_repeatThrowKeepsTheCountdown_leavingLimboDropsIt() {
        ServerLevel limbo = new ServerLevel(server, SolemnFalls.LIMBO, null);
        ServerPlayer diver = TestServer.join("Repeat");
        // Overworld pearls are not cancelled, and with LUCID_PEARL_DESCENT off neither are Limbo
        // ones; the finally turns the flag back on so later throws still descend.
        assertFalse(thrown(server.overworld(), diver));
        diver.teleportTo(limbo, 0, 64, 0, 0, 0);
        WatchingConfig.LUCID_PEARL_DESCENT.set(false);
        try {
            assertFalse(thrown(limbo, diver));
        } finally {
            WatchingConfig.LUCID_PEARL_DESCENT.set(true);
        }

        // A second pearl halfway through is swallowed but does not restart the countdown.
        assertTrue(thrown(limbo, diver));
        server.tick(20);
        assertTrue(thrown(limbo, diver));
        // 20 + 21 = 41 ticks from the first throw; had the second throw restarted the timer, the
        // diver would still need 20 more ticks here.
        server.tick(21);
        assertSame(falls, diver.level());

        // Leaving Limbo during the countdown loses the descent.
        ServerPlayer quitter = TestServer.join("Quitter");
        quitter.teleportTo(limbo, 0, 64, 0, 0, 0);
        assertTrue(thrown(limbo, quitter));
        // Five ticks in the overworld and then 60 back in Limbo, 65 in all and well past 41, still
        // leave the quitter in Limbo, so the countdown is dropped rather than paused.
        quitter.teleportTo(server.overworld(), 0, 64, 0, 0, 0);
        server.tick(5);
        quitter.teleportTo(limbo, 0, 64, 0, 0, 0);
        server.tick(60);
        assertSame(limbo, quitter.level());
    }

    // FAL-2
    @Test
    void buildArenaFromLayout() {
        // Keypad block entities go in at each layout keypad position before the rebuild, so the
        // keypads can be checked afterwards.
        List<Keypad> keypads = layout.keypads().stream().map(keypad -> new Keypad(keypad.pos())).toList();
        keypads.forEach(falls::setBlockEntity);
        // run is read first so the rebuild shows up as exactly one increment.
        int run = arena().run();

        arena().rebuild(falls);
        // 16 tiles (four floors of 2 x 2), at most two a tick: not done after 7 ticks.
        server.tick(7);
        assertFalse(arena().ready());
        // The eighth tick places the last two tiles.
        server.tick(1);

        assertTrue(arena().ready());
        assertEquals(run + 1, arena().run());
        for (int i = 0; i < keypads.size(); i++) {
            // Each keypad must hold the unsalted passcode hash of its layout code as UTF-8 bytes,
            // matched by list order.
            assertArrayEquals(PasscodeUtils.hashPasscodeWithoutSalt(layout.keypads().get(i).code()).getBytes(StandardCharsets.UTF_8),
                    keypads.get(i).getPasscode());
        }
        // Built for this layout version: asking again queues nothing.
        arena().ensureBuilt(falls);
        assertFalse(SolemnFallsArena.rebuilding());
        assertEquals(run + 1, arena().run());
    }

    // FAL-3
    @Test
    void resetAfterAllLeave() {
        // The first reset container gets a chest with a diamond in slot 5, which the reset has to
        // clear.
        BlockPos chestPos = layout.resetContainers().get(0).pos();
        falls.setBlock(chestPos, Blocks.CHEST.defaultBlockState(), Block.UPDATE_ALL);
        ChestBlockEntity chest = (ChestBlockEntity) falls.getBlockEntity(chestPos);
        chest.setItem(5, new ItemStack(Items.DIAMOND));
        BlockPos damaged = new BlockPos(20, 40, 20);
        falls.setBlock(damaged, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // A 100 000-tick timeout cannot run out during the test, so the stone coming back shows
        // that the reset restored it.
        assertTrue(ArenaDamage.set(falls, damaged, Blocks.AIR.defaultBlockState(), 100_000));
        // FIGHT with nobody inside, since settle has emptied the falls, so the reset should fire.
        arena().state(SolemnFallsArena.State.FIGHT);
        int run = arena().run();

        tickToPass(10);
        server.tick(2);

        assertEquals(Blocks.STONE, falls.getBlockState(damaged).getBlock());
        assertEquals(SolemnFallsArena.State.IDLE, arena().state());
        assertEquals(run + 1, arena().run());
        assertFalse(SolemnFallsArena.rebuilding());
        // Afterwards the chest holds 4 torches in slot 0 and 2 bread in slot 1, and slot 5 is
        // empty, so the contents are replaced rather than topped up.
        assertEquals(Items.TORCH, chest.getItem(0).getItem());
        assertEquals(4, chest.getItem(0).getCount());
        assertEquals(Items.BREAD, chest.getItem(1).getItem());
        assertEquals(2, chest.getItem(1).getCount());
        assertTrue(chest.getItem(5).isEmpty());
    }

    @Test
    void spectatorsDontKeepTheArena_survivalPlayersDo() {
        // A spectator alone inside counts as nobody: the CLEARED arena resets to IDLE and run goes
        // up by one.
        ServerPlayer watcher = inFalls("Watcher", 48, 1, 8);
        watcher.setGameMode(GameType.SPECTATOR);
        arena().state(SolemnFallsArena.State.CLEARED);
        int run = arena().run();
        tickToPass(10);
        assertEquals(SolemnFallsArena.State.IDLE, arena().state());
        assertEquals(run + 1, arena().run());

        server.tick(2);
        // A survival player inside keeps CLEARED in place, and run stays one above its first
        // reading.
        inFalls("Stayer", 48, 1, 8);
        arena().state(SolemnFallsArena.State.CLEARED);
        tickToPass(10);
        assertEquals(SolemnFallsArena.State.CLEARED, arena().state());
        assertEquals(run + 1, arena().run());
    }

    // FAL-7
    @Test
    void keepPlayersInside() {
        // A player above the roof goes back to the top floor's entry; one past the walls of
        // floor 1 goes back to that floor's entry.
        ServerPlayer climber = inFalls("Climber", 48, 160, 48);
        ServerPlayer runaway = inFalls("Runaway", -4, 40, 30);
        tickToPass(10);
        // The last index of floors() picks the top floor's entry; entries are indexed like floors.
        assertEquals(Vec3.atBottomCenterOf(layout.floorEntries().get(layout.floors().size() - 1)), climber.position());
        assertEquals(Vec3.atBottomCenterOf(layout.floorEntries().get(1)), runaway.position());
    }

    @Test
    void keepInsideSkipsCreative_belowTheTowerMidFightGoesToTheTopFloor() {
        // The builder stands where the runaway did, but in creative is left exactly where they
        // joined.
        ServerPlayer builder = inFalls("Builder", -4, 40, 30);
        builder.setGameMode(GameType.CREATIVE);
        // Below the tower outside a fight: back to the bottom floor's entry.
        ServerPlayer faller = inFalls("Faller", 30, -5, 30);
        tickToPass(10);
        assertEquals(new Vec3(-4, 40, 30), builder.position());
        assertEquals(Vec3.atBottomCenterOf(layout.floorEntries().get(0)), faller.position());

        // Mid-fight: back to the top floor's entry.
        faller.teleportTo(30, -5, 30);
        // A live boss at its spawn keeps FIGHT from falling back to IDLE, which a FIGHT with no
        // boss does, as the shrine test shows.
        HerobrineBoss boss = WatchingEntities.HEROBRINE.get().create(falls);
        boss.moveTo(Vec3.atBottomCenterOf(layout.bossSpawn()));
        falls.addFreshEntity(boss);
        arena().state(SolemnFallsArena.State.FIGHT);
        tickToPass(10);
        // From the same spot below the tower, the faller now goes to the top floor instead of the
        // bottom one.
        assertEquals(Vec3.atBottomCenterOf(layout.floorEntries().get(layout.floors().size() - 1)), faller.position());
        boss.discard();
    }

    // FAL-12
    @Test
    void summonHerobrine() {
        // A player near the shrine while fire burns at shrineFire brings one boss to bossSpawn and
        // starts the FIGHT.
        inFalls("Summoner", 48, 83, 40);
        falls.setBlock(layout.shrineFire(), Blocks.FIRE.defaultBlockState(), Block.UPDATE_ALL);
        tickToPass(10);

        List<? extends HerobrineBoss> bosses = falls.getEntities(WatchingEntities.HEROBRINE.get(), boss -> true);
        assertEquals(1, bosses.size());
        assertEquals(Vec3.atBottomCenterOf(layout.bossSpawn()), bosses.get(0).position());
        assertEquals(SolemnFallsArena.State.FIGHT, arena().state());
        // Removes the boss and the fire so the shrine cannot summon again in a later test.
        bosses.get(0).discard();
        falls.setBlock(layout.shrineFire(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    @Test
    void shrineWithoutFireSummonsNothing_aVanishedBossReArms() {
        // The same spot with no fire lit leaves the arena IDLE and bossless.
        inFalls("Waiter", 48, 83, 40);
        tickToPass(10);
        assertTrue(falls.getEntities(WatchingEntities.HEROBRINE.get(), boss -> true).isEmpty());
        assertEquals(SolemnFallsArena.State.IDLE, arena().state());

        // FIGHT with the boss gone (not defeated) goes back to IDLE.
        arena().state(SolemnFallsArena.State.FIGHT);
        tickToPass(10);
        assertEquals(SolemnFallsArena.State.IDLE, arena().state());
    }

    // FAL-18
    @Test
    void leaveByTheExit() {
        // The exit is set directly; only the player standing in its block is sent to the
        // overworld, while the one three blocks east stays.
        BlockPos exit = new BlockPos(50, 113, 50);
        arena().exit(exit);
        arena().state(SolemnFallsArena.State.CLEARED);
        ServerPlayer leaver = inFalls("Leaver", 50.5, 113, 50.5);
        ServerPlayer lingerer = inFalls("Lingerer", 53.5, 113, 50.5);
        tickToPass(10);

        assertSame(server.overworld(), leaver.level());
        assertSame(falls, lingerer.level());
    }
}
