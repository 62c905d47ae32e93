/*
 * Runs single watching apparitions tick by tick next to purpose-built players and checks what each
 * mode does: when it leaves, the jumpscare, being seen, signs, glitches, wolves and the wanderer's
 * trip home. The helpers join a new player on a stone floor in a given level and facing, spawn an
 * apparition at an exact offset from that player, and tick it while it still exists. The results
 * are read from the world and the player: removal, effects, advancements, played sounds, sent
 * packets and placed blocks. Each test uses its own x coordinate so players, floors and walls from
 * other tests don't get in the way.
 */
package com.eltelio.boogaloo_core.neoforge.watching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.boogaloo_core.neoforge.watching.falls.FallsGlitchPayload;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WatchingEntityTest {
    private static StandInServer server;
    /**
     * Counts joined players so that each one gets a unique Watcher name.
     */
    private static int players;

    @BeforeAll
    static void start() {
        server = TestServer.start();
    }

    /** A fresh player on a stone floor (y 63) around (x, 64, z) of the level, facing the given yaw. */
    private static ServerPlayer player(ServerLevel level, int x, int z, float yaw) {
        String name = "Watcher" + (++players);
        ServerPlayer player = TestServer.join(name);
        // Radius 40 covers the largest on-floor offset used here, which is 30 blocks; the lurkers
        // at ±50 stand beyond the floor.
        for (int dx = -40; dx <= 40; dx++) {
            for (int dz = -40; dz <= 40; dz++) {
                level.setBlock(new BlockPos(x + dx, 63, z + dz), Blocks.STONE.defaultBlockState(), 3);
            }
        }
        // Yaw 0 and 180 face the player in opposite directions; the tests pick one to decide
        // whether the apparition starts in view.
        player.teleportTo(level, x + 0.5, 64, z + 0.5, yaw, 0);
        return player;
    }

    private static WatchingEntity apparition(ServerPlayer player, WatchingEntity.Mode mode, double dx, double dz) {
        WatchingEntity entity = WatchingDirector.spawnAt(player.serverLevel(), player, mode,
                BlockPos.containing(player.getX() + dx, player.getY(), player.getZ() + dz));
        // Exactly at the offset, not the block centre.
        entity.setPos(player.getX() + dx, player.getY(), player.getZ() + dz);
        return entity;
    }

    private static void tick(WatchingEntity entity, int ticks) {
        // Stops as soon as the entity is removed, so a test can ask for more ticks than needed
        // without ticking a removed entity.
        for (int i = 0; i < ticks && !entity.isRemoved(); i++) {
            entity.tick();
        }
    }

    private static void lookAt(ServerPlayer player, WatchingEntity entity) {
        // Aims at the apparition's eyes rather than its feet, which is where the sight checks
        // look.
        player.lookAt(EntityAnchorArgument.Anchor.EYES, entity.position().add(0, entity.getEyeHeight(), 0));
    }

    private static boolean has(ServerPlayer player, String path) {
        AdvancementHolder holder = server.getAdvancements().get(ResourceLocation.fromNamespaceAndPath("boogaloo_core", path));
        // A missing advancement fails the test here instead of showing up as an unearned one.
        assertNotNull(holder, path);
        return player.getAdvancements().getOrStartProgress(holder).isDone();
    }

    // WAT-2
    @Test
    void apparitionLeavesOutOfRange() {
        ServerPlayer player = player(server.overworld(), 1000, 0, 180);
        // Ten blocks away with the player facing the other way, it is expected to stay through
        // four ticks and be gone on the fifth.
        WatchingEntity stalking = apparition(player, WatchingEntity.Mode.STALKING, 10, 0);
        tick(stalking, 4);
        assertFalse(stalking.isRemoved());
        tick(stalking, 1);
        assertTrue(stalking.isRemoved());
    }

    @Test
    void apparitionLeavesWithoutItsTargetOrAfterItsLifetime() {
        ServerPlayer player = player(server.overworld(), 1200, 0, 180);
        WatchingEntity old = apparition(player, WatchingEntity.Mode.STALKING, 0, 30);
        // Still there after 600 ticks, and gone within the next five, which brackets its lifetime.
        tick(old, 600);
        assertFalse(old.isRemoved());
        tick(old, 5);
        assertTrue(old.isRemoved());

        WatchingEntity left = apparition(player, WatchingEntity.Mode.STALKING, 0, 30);
        // Once its target is in another level, the apparition is expected to leave within five
        // ticks.
        player.teleportTo(new ServerLevel(server, Level.NETHER, null), 0, 64, 0, 0, 0);
        tick(left, 5);
        assertTrue(left.isRemoved());
    }

    // WAT-3
    @Test
    void creepingJumpscare() {
        ServerPlayer player = player(server.overworld(), 1600, 0, 180);
        // One block away, a creeping apparition jumps out: it is removed and gives the player 80
        // ticks of darkness.
        WatchingEntity creeping = apparition(player, WatchingEntity.Mode.CREEPING, 1.0, 0);
        tick(creeping, 5);
        assertTrue(creeping.isRemoved());
        assertEquals(80, player.getEffect(MobEffects.DARKNESS).getDuration());

        // Off, it only stands there.
        WatchingConfig.JUMPSCARE.set(false);
        try {
            ServerPlayer calm = player(server.overworld(), 1700, 0, 180);
            WatchingEntity near = apparition(calm, WatchingEntity.Mode.CREEPING, 1.0, 0);
            tick(near, 5);
            assertFalse(near.isRemoved());
            assertNull(calm.getEffect(MobEffects.DARKNESS));
        } finally {
            WatchingConfig.JUMPSCARE.set(true);
        }
    }

    // WAT-4
    @Test
    void beingSpotted() {
        ServerPlayer player = player(server.overworld(), 1800, 0, 0);
        // Facing yaw 0 toward an apparition 30 blocks out along x puts it in clear view.
        WatchingEntity stalking = apparition(player, WatchingEntity.Mode.STALKING, 30, 0);
        lookAt(player, stalking);
        tick(stalking, 5);
        assertTrue(has(player, "watching/first_sighting"));
        // Being seen in the overworld earns the first sighting but not the domain encounter, which
        // needs another dimension, as the glitch test shows.
        assertFalse(has(player, "watching/domain_encounter"));
        BlockPos at = stalking.blockPosition();
        // The cave ambient sound plays at the centre of the block the apparition stands in.
        assertTrue(server.overworld().playedSounds.stream().anyMatch(sound -> sound.sound() == SoundEvents.AMBIENT_CAVE.value()
                && sound.pos().equals(Vec3.atCenterOf(at))));
        // Unlike a lurker, a stalking apparition that has been seen stays where it is.
        assertFalse(stalking.isRemoved());
    }

    @Test
    void onlyASeenLurkerVanishes() {
        ServerPlayer player = player(server.overworld(), 2000, 0, 0);
        WatchingEntity seen = apparition(player, WatchingEntity.Mode.LURKING, 50, 0);
        lookAt(player, seen);
        tick(seen, 5);
        // A lurker in clear view is removed once it has been seen.
        assertTrue(seen.isRemoved());

        // Looking away, or a stone wall between, and it stays.
        WatchingEntity behind = apparition(player, WatchingEntity.Mode.LURKING, -50, 0);
        tick(behind, 5);
        assertFalse(behind.isRemoved());
        behind.discard();
        WatchingEntity walled = apparition(player, WatchingEntity.Mode.LURKING, 50, 0);
        // A stone wall at x 2010, eight blocks high and seven wide, stands between the player at
        // 2000 and the lurker at 2050, so looking straight at it does not count as seeing it.
        for (int y = 63; y <= 70; y++) {
            for (int z = -3; z <= 3; z++) {
                server.overworld().setBlock(new BlockPos(2010, y, z), Blocks.STONE.defaultBlockState(), 3);
            }
        }
        lookAt(player, walled);
        tick(walled, 5);
        assertFalse(walled.isRemoved());
    }

    // WAT-5
    @Test
    void sinisterSignThroughGlass() {
        // Chance 1.0 means any sighting that qualifies places a sign; it is not reset afterwards,
        // and that does not matter for the open case, which must place no sign anyway.
        WatchingConfig.SINISTER_SIGNS.chance().set(1.0);
        ServerPlayer player = player(server.overworld(), 2200, 0, 0);
        // Tinted glass at x 2210 sits between the player at 2200 and the apparition at 2230, so it
        // is seen through the glass.
        for (int y = 63; y <= 70; y++) {
            for (int z = -3; z <= 3; z++) {
                server.overworld().setBlock(new BlockPos(2210, y, z), Blocks.TINTED_GLASS.defaultBlockState(), 3);
            }
        }
        WatchingEntity stalking = apparition(player, WatchingEntity.Mode.STALKING, 30, 0);
        lookAt(player, stalking);
        tick(stalking, 5);
        // The sign takes the place of the block the apparition stood in.
        assertTrue(server.overworld().getBlockState(stalking.blockPosition()).is(Blocks.OAK_SIGN));
        assertTrue(has(player, "watching/sinister_sign"));
        assertTrue(has(player, "watching/first_sighting"));

        // Seen in the open, no sign at any chance.
        ServerPlayer open = player(server.overworld(), 2400, 0, 0);
        WatchingEntity plain = apparition(open, WatchingEntity.Mode.STALKING, 30, 0);
        lookAt(open, plain);
        tick(plain, 5);
        assertTrue(has(open, "watching/first_sighting"));
        // Seen with nothing in between, its block is left as air even at chance 1.0.
        assertTrue(server.overworld().getBlockState(plain.blockPosition()).isAir());
        assertFalse(has(open, "watching/sinister_sign"));
    }

    // WAT-6
    @Test
    void glitchInInfinityWorlds() {
        WatchingConfig.GLITCH.chance().set(1.0);
        // A level whose dimension key is in the infinity namespace, which is where the glitch is
        // expected.
        ServerLevel generated = new ServerLevel(server, ResourceKey.create(Registries.DIMENSION,
                ResourceLocation.fromNamespaceAndPath("infinity", "generated_x")), null);
        ServerPlayer player = player(generated, 0, 0, 0);
        WatchingEntity stalking = apparition(player, WatchingEntity.Mode.STALKING, 30, 0);
        // The skin before the glitch, to check that it is restored later.
        String skin = stalking.skin();
        lookAt(player, stalking);
        tick(stalking, 5);
        // The glitch is sent to the player as a payload with the value 15.
        assertTrue(player.sentPackets.contains(new FallsGlitchPayload(15)), player.sentPackets.toString());
        // During the glitch the apparition wears the distorted skin.
        assertEquals(WatchingSkin.DISTORTED.id(), stalking.skin());
        assertTrue(has(player, "watching/domain_encounter"));
        // Ten more ticks are expected to put the original skin back.
        tick(stalking, 10);
        assertEquals(skin, stalking.skin());
    }

    // WAT-7
    @Test
    void wolvesSenseHim() {
        ServerPlayer player = player(server.overworld(), 2800, 0, 180);
        WatchingEntity stalking = apparition(player, WatchingEntity.Mode.STALKING, 30, 0);
        // Both wolves are tame and 20 blocks from the apparition; only the sitting one is expected
        // to react.
        Wolf sitting = wolf(stalking, true);
        Wolf standing = wolf(stalking, false);
        // Nothing at 19 ticks and anger at 20, which shows the wolves are checked once every 20
        // ticks.
        tick(stalking, 19);
        assertEquals(0, sitting.getRemainingPersistentAngerTime());
        tick(stalking, 1);
        // The sitting wolf is given 350 ticks of anger.
        assertEquals(350, sitting.getRemainingPersistentAngerTime());
        assertEquals(0, standing.getRemainingPersistentAngerTime());
        // Gone, he leaves no grudge behind.
        stalking.discard();
        // Removing the apparition sets the wolf's anger back to 0 straight away.
        assertEquals(0, sitting.getRemainingPersistentAngerTime());
    }

    private static Wolf wolf(WatchingEntity near, boolean sitting) {
        Wolf wolf = EntityType.WOLF.create(near.level());
        // Tamed without the usual taming side effects, then sat or stood as asked.
        wolf.setTame(true, false);
        wolf.setOrderedToSit(sitting);
        // Placed 20 blocks along z from the apparition, at the same height.
        wolf.setPos(near.getX(), near.getY(), near.getZ() + 20);
        near.level().addFreshEntity(wolf);
        return wolf;
    }

    // WAT-19
    @Test
    void wandererSendsYouHome() {
        ServerPlayer player = player(server.overworld(), 3000, 0, 0);
        WatchingEntity wandering = apparition(player, WatchingEntity.Mode.WANDERING, 1.0, 0);
        // A single tick is enough for a wandering apparition one block away to act and be removed.
        tick(wandering, 1);
        assertTrue(wandering.isRemoved());
        BlockPos spawn = server.overworld().getSharedSpawnPos();
        // With no respawn point, the player lands on top of the highest motion-blocking non-leaf
        // block at the world spawn's column, centred on the block.
        int top = server.overworld().getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                spawn.getX(), spawn.getZ());
        assertEquals(new Vec3(spawn.getX() + 0.5, top, spawn.getZ() + 0.5), player.position());
        // The trip home comes with 60 ticks of darkness.
        assertEquals(60, player.getEffect(MobEffects.DARKNESS).getDuration());

        // With a bed set, home is on top of the bed.
        ServerPlayer sleeper = player(server.overworld(), 3200, 0, 0);
        // The respawn point is set at 3300, 64, 40 in the overworld.
        sleeper.setRespawnPosition(Level.OVERWORLD, new BlockPos(3300, 64, 40), 0, false, false);
        // At 1.3 blocks along z, it is still close enough to act within one tick.
        WatchingEntity near = apparition(sleeper, WatchingEntity.Mode.WANDERING, 0, 1.3);
        tick(near, 1);
        // The sleeper lands centred one block above the respawn position, at 3300.5, 65, 40.5.
        assertEquals(new Vec3(3300.5, 65, 40.5), sleeper.position());
    }
}
