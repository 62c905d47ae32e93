/*
 * Tests the world events that WatchingEnvironment.tick runs on a rumor-tier level: nightmares
 * while sleeping, shrine and block tracking on placement, the crimson curse, candles with donation
 * and burning base, ghost doors, footsteps, ghost mining, and gravestone and camera sightings. One
 * server is shared by every test, and before each test every event chance is zeroed, so a test
 * turns on only the act it checks. A typical test builds a fresh level on its own day, joins a new
 * player, registers tracked blocks in that level's WatchingData, then calls tick() and asserts
 * block states, the active WatchingEntity, effects or advancements.
 */
package com.eltelio.boogaloo_core.neoforge.watching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;

import java.util.List;

import net.geforcemods.securitycraft.SCContent;
import net.geforcemods.securitycraft.entity.camera.SecurityCamera;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.BlockSnapshot;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WatchingEnvironmentTest {
    /**
     * Started once in start() and shared by every test, so anything a test changes on it carries
     * over to later tests.
     */
    private static StandInServer server;
    /**
     * Counter behind the unique player names; it is never reset because the server keeps every
     * joined player.
     */
    private static int players;

    @BeforeAll
    static void start() {
        server = TestServer.start();
        // Past the atmosphere and start days.
        server.overworld().setDayTime(30 * 24000L);
        // Set only here, not in quiet(), so it stays zero for the whole class.
        WatchingConfig.GHOST_DOOR_STALKING_CHANCE.set(0.0);
    }

    /** The random acts are off unless a test turns one on. */
    @BeforeEach
    void quiet() {
        // The config values are shared statics, so a chance left at 1.0 by one test would
        // otherwise fire in the next.
        for (WatchingConfig.EventToggle toggle : List.of(WatchingConfig.FOOTSTEPS, WatchingConfig.GHOST_MINING,
                WatchingConfig.NIGHTMARE, WatchingConfig.GRAVESTONE, WatchingConfig.SECURITY_CAMERAS, WatchingConfig.GHOST_DOOR,
                WatchingConfig.CRIMSON_CURSE, WatchingConfig.DREADFUL_DONATION, WatchingConfig.NIGHTMARE_STORM, WatchingConfig.BURNING_BASE,
                WatchingConfig.CHILLED_CANDLES)) {
            toggle.chance().set(0.0);
        }
        // Burning base also has its own on switch; the candles test turns both the switch and the
        // chance back on.
        WatchingConfig.BURNING_BASE.enabled().set(false);
    }

    /**
     * The server-wide data, as opposed to the per-level data that tick() reads through
     * WatchingDirector.data(level).
     */
    private static WatchingData global() {
        return WatchingDirector.data(server);
    }

    /** A level of its own under the overworld's id (rumor tier), on the given day, with a stone floor at y 63. */
    private static ServerLevel level(int day) {
        // Each call builds a new level under the overworld key, so code that checks the dimension
        // sees the overworld while the blocks are this level's own.
        ServerLevel level = new ServerLevel(server, Level.OVERWORLD, null);
        // 1000 ticks into the day is morning, e.g. day 40 gives 961000; the ghost door test moves
        // this to 18000 for night.
        level.setDayTime(day * 24000L + 1000L);
        // A 61 by 61 stone floor from -30 to 30 gives footsteps, ghost mining and burning base
        // ground to work on.
        for (int x = -30; x <= 30; x++) {
            for (int z = -30; z <= 30; z++) {
                level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 3);
            }
        }
        return level;
    }

    private static ServerPlayer player(ServerLevel level, double x, double z, float yaw) {
        // Names run Env1, Env2 and so on, since the shared server already holds players from
        // earlier tests; y 64 stands on the floor at 63.
        return TestServer.join("Env" + (++players), level, x, 64, z, yaw);
    }

    /** One slow tick at a game time that runs both the per-second and the block checks. */
    private static void tick(ServerLevel level, ServerPlayer... players) {
        // Rounds game time up to the next multiple of 40 and always moves it forward: 0 becomes
        // 40, 40 becomes 80, 79 becomes 80. Only game time changes, so the day stays the same
        // across ticks.
        level.setGameTime((level.getGameTime() / 40L + 1L) * 40L);
        WatchingEnvironment.tick(level, WatchingDirector.data(level), 1.0, WatchingConfig.RUMOR, List.of(players));
    }

    private static boolean has(ServerPlayer player, String path) {
        AdvancementHolder holder = server.getAdvancements().get(ResourceLocation.fromNamespaceAndPath("boogaloo_core", path));
        // A misspelled path fails here with the path as the message instead of quietly reading as
        // not done.
        assertNotNull(holder, path);
        return player.getAdvancements().getOrStartProgress(holder).isDone();
    }

    private static void set(ServerLevel level, BlockPos pos, Block block) {
        level.setBlock(pos, block.defaultBlockState(), 3);
    }

    // WAT-8
    @Test
    void nightmareOnSleep() {
        // The nightmare needs the server-wide watching to have started.
        global().start();
        WatchingConfig.NIGHTMARE.chance().set(1.0);
        WatchingConfig.NIGHTMARE_STORM.chance().set(1.0);
        ServerLevel level = level(40);
        ServerPlayer player = player(level, 0.5, 0.5, 0);
        BlockPos bed = new BlockPos(0, 64, 0);
        level.setBlock(bed, Blocks.RED_BED.defaultBlockState().setValue(BedBlock.FACING, Direction.NORTH), 3);
        player.startSleeping(bed);
        tick(level, player);
        WatchingEntity nightmare = WatchingDirector.active(level);
        assertNotNull(nightmare);
        assertEquals(WatchingEntity.Mode.NIGHTMARE, nightmare.mode());
        // The nightmare stands two blocks south of the bed's block centre, (0.5, 64, 0.5).
        assertEquals(new Vec3(0.5, 64, 2.5), nightmare.position());
        assertEquals(600, player.getEffect(MobEffects.DARKNESS).getDuration());
        assertEquals(1, player.getEffect(MobEffects.DARKNESS).getAmplifier());
        assertTrue(has(player, "watching/nightmare"));
        // The storm is checked through the command string the server records in its performed
        // list.
        assertTrue(server.getCommands().performed.contains("weather2 summon storm_lightning"));

        // One roll per sleep: gone, it does not come back until the player wakes and sleeps again.
        nightmare.discard();
        tick(level, player);
        assertNull(WatchingDirector.active(level));
        player.stopSleeping();
        // One tick while awake comes before sleeping again, so the next sleep is seen as a new
        // one.
        tick(level, player);
        player.startSleeping(bed);
        tick(level, player);
        assertNotNull(WatchingDirector.active(level));
    }

    // WAT-9
    @Test
    void litShrineWakesHim() {
        // Fresh overworld data under that key, so the started flag checked below comes from this
        // placement rather than an earlier test's start().
        server.overworld().getDataStorage().set("boogaloo_core_watching", new WatchingData());
        ServerLevel level = server.overworld();
        // Far out at x 5000 on the real overworld, with its own stone floor from x 4990 to 5010
        // and z -10 to 10.
        ServerPlayer player = player(level, 5000.5, 0.5, 0);
        for (int x = 4990; x <= 5010; x++) {
            for (int z = -10; z <= 10; z++) {
                set(level, new BlockPos(x, 63, z), Blocks.STONE);
            }
        }
        // The shrine column fills y 64 to 67 on the floor at 63, with the fire at 68.
        BlockPos fire = shrine(level, new BlockPos(5003, 68, 0));
        // The placed-against state is the netherrack under the fire, which makes this placement a
        // shrine.
        place(level, fire, player);
        assertTrue(global().started());
        WatchingEntity creeping = WatchingDirector.active(level);
        assertNotNull(creeping);
        assertEquals(WatchingEntity.Mode.CREEPING, creeping.mode());
        // Tracked blocks are keyed by BlockPos.asLong.
        assertEquals(TrackedKind.FIRE, WatchingDirector.data(level).tracked().get(fire.asLong()));
        creeping.discard();

        // Fire on plain ground is neither tracked nor a shrine; a torch is tracked.
        BlockPos loose = new BlockPos(4995, 64, 3);
        set(level, loose, Blocks.FIRE);
        // Here the block below is stone, so the placement is neither a shrine nor tracked.
        place(level, loose, player);
        assertNull(WatchingDirector.data(level).tracked().get(loose.asLong()));
        BlockPos torch = new BlockPos(4995, 64, 5);
        set(level, torch, Blocks.TORCH);
        place(level, torch, player);
        assertEquals(TrackedKind.TORCH, WatchingDirector.data(level).tracked().get(torch.asLong()));
    }

    /** The column form of a shrine under the fire: two gold blocks, two netherrack, then the fire. */
    private static BlockPos shrine(ServerLevel level, BlockPos fire) {
        set(level, fire.below(4), Blocks.GOLD_BLOCK);
        set(level, fire.below(3), Blocks.GOLD_BLOCK);
        set(level, fire.below(2), Blocks.NETHERRACK);
        set(level, fire.below(), Blocks.NETHERRACK);
        set(level, fire, Blocks.FIRE);
        return fire;
    }

    private static void place(ServerLevel level, BlockPos pos, ServerPlayer player) {
        // Posting on the NeoForge bus runs the mod's place listeners as a real placement would;
        // the snapshot is the block at pos and the placed-against state is the block under it.
        NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(BlockSnapshot.create(level.dimension(), level, pos),
                level.getBlockState(pos.below()), player));
    }

    // WAT-10
    @Test
    void crimsonCurseOnTrackedTorches() {
        global().start();
        WatchingConfig.CRIMSON_CURSE.chance().set(1.0);
        ServerLevel level = level(41);
        // The player is 150 blocks from the torch and lantern, beyond the 100-block limit.
        ServerPlayer player = player(level, 0.5, 150.5, 0);
        BlockPos torch = new BlockPos(0, 64, 0);
        BlockPos lantern = new BlockPos(10, 64, 0);
        set(level, torch, Blocks.TORCH);
        set(level, lantern, Blocks.LANTERN);
        // Blocks are registered straight in the level's data here instead of through a placement
        // event.
        WatchingDirector.data(level).track(torch.asLong(), TrackedKind.TORCH);
        WatchingDirector.data(level).track(lantern.asLong(), TrackedKind.LANTERN);
        tick(level, player);
        assertTrue(level.getBlockState(torch).is(Blocks.REDSTONE_TORCH));
        assertTrue(level.getBlockState(lantern).is(Blocks.SOUL_LANTERN));
        assertTrue(has(player, "watching/crimson_curse"));

        // Within 100 blocks of a player nothing happens; once a day at most.
        ServerLevel watched = level(42);
        // 50 blocks away, inside the 100-block limit.
        ServerPlayer near = player(watched, 0.5, 50.5, 0);
        set(watched, torch, Blocks.TORCH);
        WatchingDirector.data(watched).track(torch.asLong(), TrackedKind.TORCH);
        tick(watched, near);
        assertTrue(watched.getBlockState(torch).is(Blocks.TORCH));
        WatchingConfig.CRIMSON_CURSE.chance().set(0.0);
        // Moved 200 blocks off but with chance 0, so this tick on day 42 cannot curse.
        near.teleportTo(watched, 0.5, 64, 200.5, 0, 0);
        tick(watched, near);
        WatchingConfig.CRIMSON_CURSE.chance().set(1.0);
        // Still day 42, since tick() moves only game time; even with chance 1.0 nothing changes.
        tick(watched, near);
        assertTrue(watched.getBlockState(torch).is(Blocks.TORCH));
    }

    @Test
    void candlesRekindleDonationAndBurningBase() {
        global().start();
        WatchingConfig.DREADFUL_DONATION.chance().set(1.0);
        WatchingConfig.CHILLED_CANDLES.chance().set(1.0);
        WatchingConfig.BURNING_BASE.enabled().set(true);
        WatchingConfig.BURNING_BASE.chance().set(1.0);
        ServerLevel level = level(43);
        // 200 blocks away, so every act here runs out of the player's sight.
        ServerPlayer player = player(level, 0.5, 200.5, 0);
        BlockPos fire = shrine(level, new BlockPos(0, 68, 0));
        WatchingDirector.data(level).track(fire.asLong(), TrackedKind.FIRE);
        set(level, fire, Blocks.AIR);
        BlockPos chest = new BlockPos(20, 64, 0);
        set(level, chest, Blocks.CHEST);
        WatchingDirector.data(level).track(chest.asLong(), TrackedKind.CHEST);
        BlockPos bed = new BlockPos(-20, 64, 0);
        set(level, bed, Blocks.RED_BED);
        WatchingDirector.data(level).track(bed.asLong(), TrackedKind.BED);
        BlockPos candle = new BlockPos(0, 64, 20);
        BlockPos other = new BlockPos(3, 64, 20);
        for (BlockPos pos : List.of(candle, other)) {
            // Both candles start lit so the test can see them both go out on one tick.
            level.setBlock(pos, Blocks.CANDLE.defaultBlockState().setValue(BlockStateProperties.LIT, true), 3);
            WatchingDirector.data(level).track(pos.asLong(), TrackedKind.CANDLE);
        }
        // A single tick runs all four acts, since each chance is 1.0.
        tick(level, player);
        // The candles go out together.
        assertFalse(level.getBlockState(candle).getValue(BlockStateProperties.LIT));
        assertFalse(level.getBlockState(other).getValue(BlockStateProperties.LIT));
        // The burnt-out shrine fire is relit.
        assertTrue(level.getBlockState(fire).is(Blocks.FIRE));
        // The chest gets gifts.
        Container container = (Container) level.getBlockEntity(chest);
        assertFalse(container.isEmpty());
        // Fire all round the bed, the bed kept.
        assertTrue(level.getBlockState(bed).is(Blocks.RED_BED));
        // Checks one side neighbour and one diagonal neighbour, which together stand for the ring
        // of fire around the bed.
        assertTrue(level.getBlockState(bed.offset(1, 0, 0)).is(Blocks.FIRE));
        assertTrue(level.getBlockState(bed.offset(-1, 0, -1)).is(Blocks.FIRE));
    }

    // WAT-11
    @Test
    void ghostDoorAtNight() {
        // Unlike most tests, the global watching is not started here.
        WatchingConfig.GHOST_DOOR.chance().set(1.0);
        ServerLevel level = level(44);
        ServerPlayer player = player(level, 0.5, 3.5, 0);
        BlockPos door = new BlockPos(0, 64, 0);
        set(level, door, Blocks.DARK_OAK_DOOR);
        WatchingDirector.data(level).track(door.asLong(), TrackedKind.DOOR);
        // By day it stays shut.
        tick(level, player);
        // 1000 ticks into day 44 is morning, when the door stays shut.
        assertFalse(level.getBlockState(door).getValue(BlockStateProperties.OPEN));
        // 18000 ticks into the day is night.
        level.setDayTime(44 * 24000L + 18000L);
        tick(level, player);
        assertTrue(level.getBlockState(door).getValue(BlockStateProperties.OPEN));
        assertTrue(has(player, "watching/ghost_door"));
    }

    // WAT-12
    @Test
    void footstepsBehind() {
        WatchingConfig.FOOTSTEPS.chance().set(1.0);
        ServerLevel level = level(45);
        // Yaw 180 faces north, as the next line checks, so behind the player is south, toward +z.
        ServerPlayer player = player(level, 0.5, 0.5, 180);
        assertEquals(Direction.NORTH, player.getDirection());
        tick(level, player);
        // The step sounds at (0.5, 64.5, 4.5), four blocks behind the player.
        assertTrue(level.playedSounds.stream().anyMatch(sound -> sound.pos().equals(new Vec3(0.5, 64.5, 4.5))),
                level.playedSounds.toString());
        // No floor behind, no step.
        level.playedSounds.clear();
        set(level, new BlockPos(0, 63, 4), Blocks.AIR);
        tick(level, player);
        assertTrue(level.playedSounds.isEmpty(), level.playedSounds.toString());
    }

    // WAT-13
    @Test
    void ghostMiningInAStoneTunnel() {
        ServerLevel level = level(46);
        // Fills a 17 by 7 by 17 stone block and cuts a two-high tunnel along z at x 0, y 64 to 65.
        for (int x = -8; x <= 8; x++) {
            for (int y = 62; y <= 68; y++) {
                for (int z = -8; z <= 8; z++) {
                    set(level, new BlockPos(x, y, z), x == 0 && (y == 64 || y == 65) ? Blocks.AIR : Blocks.STONE);
                }
            }
        }
        ServerPlayer player = player(level, 0.5, 0.5, 180);
        WatchingConfig.GHOST_MINING.chance().set(1.0);
        tick(level, player);
        // Turned off after one tick so only the mine started on that tick runs.
        WatchingConfig.GHOST_MINING.chance().set(0.0);
        // The candidate digs lie in the tunnel's side walls at 4 or 6 blocks either side of the
        // player.
        List<BlockPos> faces = List.of(new BlockPos(4, 64, 0), new BlockPos(6, 64, 0), new BlockPos(-4, 64, 0), new BlockPos(-6, 64, 0));
        for (int i = 0; i < 60; i++) {
            // Each post runs one step of the pending ghost mines; 60 steps are enough to open one
            // face.
            WatchingEnvironment.tickGhostMines(new ServerTickEvent.Post(() -> true, server));
        }
        List<BlockPos> opened = faces.stream().filter(face -> level.getBlockState(face).isAir()).toList();
        // Exactly one candidate face is opened.
        assertEquals(1, opened.size(), "opened " + opened);
        BlockPos face = opened.getFirst();
        // The block above is dug too, making a two-high hole.
        assertTrue(level.getBlockState(face.above()).isAir());
        for (int i = 0; i < 10; i++) {
            WatchingEnvironment.tickGhostMines(new ServerTickEvent.Post(() -> true, server));
        }
        // Ten more steps leave a redstone torch in the dug face.
        assertTrue(level.getBlockState(face).is(Blocks.REDSTONE_TORCH));
    }

    // WAT-14
    @Test
    void gravestoneSighting() {
        global().start();
        WatchingConfig.GRAVESTONE.chance().set(1.0);
        ServerLevel level = level(48);
        ServerPlayer player = player(level, 0.5, 0.5, 0);
        // No gravestone stands by the death spot: the record is used up and nothing comes.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(player, player.damageSources().generic()));
        tick(level, player);
        assertNull(global().death(player.getUUID()));
        assertNull(WatchingDirector.active(level));
        set(level, new BlockPos(1, 64, 1), BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("gravestone", "gravestone")));
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(player, player.damageSources().generic()));
        // The death is recorded at once when the event is posted, before any tick.
        assertNotNull(global().death(player.getUUID()));
        // Still far off: the record waits.
        player.teleportTo(level, 0.5, 64, 25.5, 0, 0);
        tick(level, player);
        assertNotNull(global().death(player.getUUID()));
        assertNull(WatchingDirector.active(level));
        // Back within 24 blocks: he stands by the grave and the record is used up.
        player.teleportTo(level, 0.5, 64, 12.5, 0, 0);
        tick(level, player);
        assertNull(global().death(player.getUUID()));
        WatchingEntity grave = WatchingDirector.active(level);
        assertNotNull(grave);
        assertEquals(WatchingEntity.Mode.GRAVE, grave.mode());
        // The entity appears within 3 blocks of the death spot.
        assertTrue(grave.position().distanceTo(new Vec3(0.5, 64, 0.5)) <= 3);

        // A death in another dimension is left for later.
        global().death(player.getUUID(), "minecraft:the_nether", BlockPos.ZERO.asLong());
        tick(level, player);
        assertNotNull(global().death(player.getUUID()));
    }

    // WAT-15
    @Test
    void securityCameraSighting() {
        global().start();
        WatchingConfig.SECURITY_CAMERAS.chance().set(1.0);
        ServerLevel level = level(49);
        // The player stands 20 blocks north of where the camera goes.
        ServerPlayer player = player(level, 0.5, -20.5, 0);
        // A wait of 0 lets a sighting happen on the first eligible tick.
        global().sightingWait(player.getUUID(), 0);
        // Not looking through a camera: nothing.
        tick(level, player);
        assertNull(WatchingDirector.active(level));

        SecurityCamera camera = SCContent.SECURITY_CAMERA_ENTITY.get().create(level);
        camera.moveTo(0.5, 66, 0.5, 0, 0);
        level.addFreshEntity(camera);
        // Viewing through the camera entity is what makes a sighting possible.
        player.setCamera(camera);
        tick(level, player);
        WatchingEntity seen = WatchingDirector.active(level);
        assertNotNull(seen);
        assertEquals(WatchingEntity.Mode.CAMERA, seen.mode());
        // The figure appears 7 to 15 blocks south of the camera at z 0.5.
        assertTrue(seen.getZ() >= 7.5 && seen.getZ() <= 15.5, "z " + seen.getZ());
        int wait = global().sightingWait(player.getUUID());
        // After a sighting the wait is reset to 3600 to 7200 ticks, 3 to 6 minutes at 20 ticks a
        // second.
        assertTrue(wait >= 3600 && wait <= 7200, "wait " + wait);
    }
}
