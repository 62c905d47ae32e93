/*
 * Runs the server-side lifecycle of the solemn_falls dimension from static NeoForge event
 * handlers. Throwing a lucid pearl in Limbo queues the thrower in DESCENDING with a countdown;
 * tickDescents counts it down each server tick and calls enter once the arena reports ready. Every
 * tenth tick the handler looks at the non-spectator players inside: it hides maps, keeps them
 * within the tower, runs sightings and hints, and steps the arena through IDLE, FIGHT and CLEARED.
 * When nobody is left, a used or non-idle arena is reset. Stopping the server wipes the static
 * state held here and in the helper classes.
 */
package com.eltelio.boogaloo_core.neoforge.watching.falls;

import com.eltelio.antarchy.content.entity.lucid.LucidEyeProjectileEntity;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingConfig;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingDirector;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingEntities;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingSounds;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingTravel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * The domain's lifecycle: the pearl descent from Limbo, the boss fight, the exit and the reset once everyone has left.
 */
@EventBusSubscriber(modid = "boogaloo_core")
public final class SolemnFalls {
    /**
     * Key of the falls dimension; level() resolves it, and that lookup returns null when the
     * server has no such level loaded.
     */
    public static final ResourceKey<Level> DIMENSION = ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("boogaloo_core", "solemn_falls"));

    /** The Limbo dimension, where lucid pearls start the descent. */
    public static final ResourceKey<Level> LIMBO = ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("dimdoors", "limbo"));

    /**
     * Lifetime passed to ArenaDamage.set for the exit's soul soil and soul fire; at 20 ticks per
     * second, 24000 ticks is twenty minutes.
     */
    private static final int EXIT_TICKS = 24000;

    /**
     * Player UUID to ticks left before entry. A value of 0 means the countdown is done and the
     * player waits for the arena. Entries are removed on arrival, on logout, when the player is
     * offline or out of Limbo, and on server stop.
     */
    private static final Map<UUID, Integer> DESCENDING = new HashMap<>();

    /** Map mods' effects that hide the minimap and world map, applied to players inside. */
    private static final List<ResourceLocation> MAP_BLOCKERS = List.of(
            ResourceLocation.fromNamespaceAndPath("xaerominimap", "no_minimap"),
            ResourceLocation.fromNamespaceAndPath("xaeroworldmap", "no_world_map"));

    private SolemnFalls() {
    }

    /**
     * May return null. Every caller in this class checks for null before using the level.
     */
    public static ServerLevel level(MinecraftServer server) {
        return server.getLevel(DIMENSION);
    }

    /** A lucid pearl thrown in Limbo is swallowed and starts a delayed descent for its thrower. */
    @SubscribeEvent
    public static void pearlThrown(EntityJoinLevelEvent event) {
        // Only pearls joining the Limbo level on the server side are handled; everywhere else the
        // pearl behaves normally.
        if (!(event.getLevel() instanceof ServerLevel level) || !level.dimension().equals(LIMBO)) {
            return;
        }

        if (!(event.getEntity() instanceof LucidEyeProjectileEntity pearl) || !WatchingConfig.LUCID_PEARL_DESCENT.get()) {
            return;
        }

        // Without a player owner or a loaded falls level, the pearl is left alone.
        if (!(pearl.getOwner() instanceof ServerPlayer player) || level(level.getServer()) == null) {
            return;
        }

        // The pearl is cancelled before the duplicate check, so a second throw during a descent is
        // still swallowed but does not restart the countdown.
        event.setCanceled(true);

        if (DESCENDING.containsKey(player.getUUID())) {
            return;
        }

        // Blindness lasts the delay plus 40 ticks. With a delay of 100 it runs for 140 ticks,
        // outlasting the countdown by two seconds.
        DESCENDING.put(player.getUUID(), WatchingConfig.DESCENT_DELAY_TICKS.get());
        player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, WatchingConfig.DESCENT_DELAY_TICKS.get() + 40, 0, true, false));
        level.playSound(null, player.blockPosition(), SoundEvents.AMBIENT_CAVE.value(), SoundSource.AMBIENT, 1.0F, 0.4F);
        player.displayClientMessage(Component.translatable("boogaloo_core.solemn_falls.descent"), true);
        // Building starts at throw time so the arena has the whole delay to become ready.
        SolemnFallsArena.get(level(level.getServer())).ensureBuilt(level(level.getServer()));
    }

    /**
     * Effects are looked up by id, so an id missing from the registry is skipped. The 40-tick
     * effect is reapplied every 10 ticks from tick, so it does not lapse while the player stays
     * inside.
     */
    private static void hideMaps(List<ServerPlayer> players) {
        for (ResourceLocation id : MAP_BLOCKERS) {
            BuiltInRegistries.MOB_EFFECT.getHolder(id).ifPresent(effect -> {
                for (ServerPlayer player : players) {
                    player.addEffect(new MobEffectInstance(effect, 40, 0, true, false, false));
                }
            });
        }
    }

    /** Sends the player into the falls, or keeps them waiting blinded until the arena is ready. */
    public static boolean enter(ServerPlayer player) {
        ServerLevel level = level(player.server);

        if (level == null) {
            return false;
        }

        SolemnFallsArena arena = SolemnFallsArena.get(level);
        arena.ensureBuilt(level);

        if (!arena.ready()) {
            // Re-queues at 0, so tickDescents skips the countdown and retries every tick until
            // ready() holds.
            DESCENDING.put(player.getUUID(), 0);
            player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 60, 0, true, false));

            return true;
        }

        BlockPos arrival = SolemnFallsLayout.get(player.server).arrival();
        player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 0, true, false));
        SolemnFallsRules.allowEntry(() -> WatchingTravel.moveTo(player, level, Vec3.atBottomCenterOf(arrival)));
        // Marking the arena used makes the empty-dimension check in tick reset it after everyone
        // leaves.
        arena.markUsed();
        FallsHints.reset(player);
        level.playSound(null, arrival, WatchingSounds.WARNING.get(), SoundSource.AMBIENT, 1.0F, 0.8F);
        player.displayClientMessage(Component.translatable("boogaloo_core.solemn_falls.arrive"), true);

        return true;
    }

    @SubscribeEvent
    public static void tick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        ServerLevel level = level(server);

        if (level == null) {
            return;
        }

        SolemnFallsArena arena = SolemnFallsArena.get(level);
        // The arena ticks every server tick, ahead of the descents that may call enter.
        arena.tick(level);

        // Descents count down every tick, even with nobody inside.
        tickDescents(server, arena);

        // Everything below runs once every 10 game ticks.
        if (level.getGameTime() % 10L != 0L) {
            return;
        }

        // Spectators are excluded, so a dimension holding only spectators counts as empty and can
        // be reset.
        List<ServerPlayer> players = level.players().stream().filter(player -> !player.isSpectator()).toList();

        if (players.isEmpty()) {
            // No reset is started while a rebuild is already running.
            if (SolemnFallsArena.rebuilding()) {
                return;
            }

            // Empty again: rebuild and wipe surviving mobs for the next visitor.
            if (arena.used() || arena.state() != SolemnFallsArena.State.IDLE || ArenaDamage.pending(level)) {
                reset(level, arena);
            }

            return;
        }

        // Maps are hidden and the arena is kept built and marked used on each pass while anyone is
        // inside.
        hideMaps(players);
        arena.ensureBuilt(level);
        arena.markUsed();

        SolemnFallsLayout layout = SolemnFallsLayout.get(server);

        // Bounds are enforced only once the arena is ready.
        if (arena.ready()) {
            keepInside(players, layout, arena);
        }

        // Checked before the switch; it is the only input the FIGHT case uses.
        boolean bossPresent = !level.getEntities(WatchingEntities.HEROBRINE.get(), entity -> true).isEmpty();

        if (arena.state() == SolemnFallsArena.State.IDLE) {
            FallsSightings.tick(level, players, layout);

            // Hints are checked less often.
            if (level.getGameTime() % 20L == 0L) {
                FallsHints.tick(level, players, layout);
            }
        }

        switch (arena.state()) {
            case IDLE -> {
                // A lit shrine fire summons the boss.
                BlockPos shrine = layout.shrineFire();

                // BlockTags.FIRE matches both ordinary and soul fire at the shrine position.
                if (level.getBlockState(shrine).is(BlockTags.FIRE)) {
                    spawnBoss(level, arena);
                }
            }
            case FIGHT -> {
                if (!bossPresent) {
                    // Defeat goes through bossDefeated; a boss that vanished without it just re-arms.
                    arena.state(SolemnFallsArena.State.IDLE);
                }
            }
            case CLEARED -> {
                Vec3 exit = Vec3.atBottomCenterOf(arena.exit());
                // Mark the exit.
                level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, exit.x, exit.y + 0.5D, exit.z, 6, 0.25D, 0.6D, 0.25D, 0.01D);
                level.sendParticles(ParticleTypes.SOUL, exit.x, exit.y + 1.0D, exit.z, 2, 0.3D, 0.8D, 0.3D, 0.02D);

                for (ServerPlayer player : players) {
                    // A squared distance under 2.6 means within about 1.61 blocks of the
                    // bottom-centre of the exit block.
                    if (player.position().distanceToSqr(exit) < 2.6D) {
                        player.clearFire();
                        WatchingTravel.sendHome(player);
                    }
                }
            }
            default -> {
            }
        }
    }

    /** Puts non-creative players who leave the tower's bounds back at a floor entry. */
    private static void keepInside(List<ServerPlayer> players, SolemnFallsLayout layout, SolemnFallsArena arena) {
        // Bounds come from the layout: the roof is the top floor's topY and the bottom is floor
        // 0's baseY, each with one block of slack.
        int topFloor = layout.floors().size() - 1;
        int roof = layout.floors().get(topFloor).topY();
        int bottom = layout.floors().get(0).baseY();

        for (ServerPlayer player : players) {
            if (player.isCreative()) {
                continue;
            }

            boolean above = player.getY() > roof + 1;
            boolean below = player.getY() < bottom - 1;
            // The +1 on the max edges admits the whole last block column. With minX 0 and maxX 15,
            // any x from 0 to 16 is inside.
            boolean outside = player.getX() < layout.minX() || player.getX() > layout.maxX() + 1
                    || player.getZ() < layout.minZ() || player.getZ() > layout.maxZ() + 1;

            if (!above && !below && !outside) {
                continue;
            }

            int floor;

            if (above) {
                floor = topFloor;
            } else if (below) {
                // Below the tower: back to the top floor mid-fight, otherwise the bottom floor.
                floor = arena.state() == SolemnFallsArena.State.FIGHT ? topFloor : 0;
            } else {
                // Only sideways: the player goes back to the entry of the floor matching their
                // current height.
                floor = layout.floorAt(player.getY());
            }

            // A floor with no entry point is skipped, leaving that player where they are.
            if (floor >= layout.floorEntries().size()) {
                continue;
            }

            Vec3 back = Vec3.atBottomCenterOf(layout.floorEntries().get(floor));
            // Gravity, velocity and fall distance are cleared before teleporting, so the player
            // neither keeps falling nor takes fall damage on arrival.
            FallsGravity.clear(player);
            player.setDeltaMovement(Vec3.ZERO);
            player.fallDistance = 0.0F;
            player.teleportTo(back.x, back.y, back.z);
        }
    }

    /**
     * enter can write to DESCENDING, so arriving players are collected first and entered only
     * after iteration ends, avoiding a concurrent modification of the map.
     */
    private static void tickDescents(MinecraftServer server, SolemnFallsArena arena) {
        if (DESCENDING.isEmpty()) {
            return;
        }

        Iterator<Map.Entry<UUID, Integer>> iterator = DESCENDING.entrySet().iterator();
        List<ServerPlayer> arriving = new ArrayList<>();

        while (iterator.hasNext()) {
            Map.Entry<UUID, Integer> entry = iterator.next();
            ServerPlayer player = server.getPlayerList().getPlayer(entry.getKey());

            if (player == null || !player.level().dimension().equals(LIMBO)) {
                iterator.remove();
                continue;
            }

            // One tick per call. An entry put at 3 reads 2, 1 and 0 over three ticks, and the
            // fourth tick proceeds to the ready check.
            if (entry.getValue() > 0) {
                entry.setValue(entry.getValue() - 1);

                continue;
            }

            // A finished countdown stays at 0 while the arena is not ready, and blindness is
            // renewed only once the previous effect has ended.
            if (!arena.ready()) {
                // Arena not ready yet: keep the player blinded and wait.
                if (!player.hasEffect(MobEffects.BLINDNESS)) {
                    player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 60, 0, true, false));
                }

                continue;
            }

            iterator.remove();
            arriving.add(player);
        }

        arriving.forEach(SolemnFalls::enter);
    }

    private static void spawnBoss(ServerLevel level, SolemnFallsArena arena) {
        // create can return null, in which case the state stays IDLE and the shrine fire will
        // trigger another try on the next pass.
        HerobrineBoss boss = WatchingEntities.HEROBRINE.get().create(level);

        if (boss == null) {
            return;
        }

        boss.moveTo(Vec3.atBottomCenterOf(arena.bossSpawn()));
        // Scaled by the non-spectator, non-creative players in the whole dimension when the boss
        // spawns.
        boss.applyConfig((int) level.players().stream().filter(player -> !player.isSpectator() && !player.isCreative()).count());
        level.addFreshEntity(boss);
        // Switching to FIGHT stops the IDLE branch from spawning more bosses while the shrine fire
        // stays lit.
        arena.state(SolemnFallsArena.State.FIGHT);
        level.playSound(null, arena.bossSpawn(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.HOSTILE, 2.0F, 0.5F);
        level.playSound(null, arena.bossSpawn(), WatchingSounds.WARNING.get(), SoundSource.HOSTILE, 1.5F, 0.6F);
    }

    /** Called when the boss dies: restore the arena and open the exit. */
    public static void bossDefeated(ServerLevel level, BlockPos where) {
        SolemnFallsArena arena = SolemnFallsArena.get(level);
        // CLEARED is set first, so the next tick pass draws the exit and stops treating a missing
        // boss as a vanished one.
        arena.state(SolemnFallsArena.State.CLEARED);

        // Undo arena damage and clear gravity, the director and summons.
        ArenaDamage.restoreAll(level);
        FallsGravity.clearAll(level.getServer());
        WatchingDirector.clear(level);
        FallsSummons.clear(level);

        // The exit sits on the ground of the boss's floor: soul fire at feet level on soul soil below it.
        BlockPos exit = groundBelow(level, where);
        arena.exit(exit);
        // The exit blocks go through ArenaDamage.set with EXIT_TICKS rather than being placed
        // directly.
        ArenaDamage.set(level, exit.below(), Blocks.SOUL_SOIL.defaultBlockState(), EXIT_TICKS);
        ArenaDamage.set(level, exit, Blocks.SOUL_FIRE.defaultBlockState(), EXIT_TICKS);

        for (ServerPlayer player : level.players()) {
            player.displayClientMessage(Component.translatable("boogaloo_core.solemn_falls.defeated"), false);
        }
    }

    /**
     * Two passes within one floor. First it drops while the block below is air, stopping at
     * floorBase + 1. Then it climbs out of any solid block, up to floorBase + 14. With floorBase
     * 64, a solid floor at y 64 and a death at y 70 in open air, the first pass stops at 65, and
     * 65 is air, so 65 is returned.
     */
    private static BlockPos groundBelow(ServerLevel level, BlockPos from) {
        // Scan only within the floor the position is on.
        SolemnFallsLayout layout = SolemnFallsLayout.get(level.getServer());
        int floorBase = layout.floors().get(layout.floorAt(from.getY())).baseY();

        BlockPos.MutableBlockPos pos = from.mutable();

        while (pos.getY() > floorBase + 1 && level.getBlockState(pos.below()).isAir()) {
            pos.move(0, -1, 0);
        }

        while (!level.getBlockState(pos).isAir() && pos.getY() < floorBase + 14) {
            pos.move(0, 1, 0);
        }

        return pos.immutable();
    }

    /**
     * Every non-player entity in the dimension is discarded, not only mobs. They are gathered into
     * a list first so getAllEntities is not changed while it is being iterated. The state is set
     * to IDLE before the arena is restored.
     */
    private static void reset(ServerLevel level, SolemnFallsArena arena) {
        ArenaDamage.restoreAll(level);
        WatchingDirector.clear(level);
        FallsSummons.clear(level);
        List<Entity> leftovers = new ArrayList<>();

        for (Entity entity : level.getAllEntities()) {
            if (!(entity instanceof Player)) {
                leftovers.add(entity);
            }
        }

        leftovers.forEach(Entity::discard);
        arena.state(SolemnFallsArena.State.IDLE);
        arena.restore(level);
    }

    @SubscribeEvent
    public static void changedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Leaving the falls clears any gravity effect.
        if (event.getFrom().equals(DIMENSION) && event.getEntity() instanceof ServerPlayer player) {
            // Only departures from the falls clear gravity here; logout and respawn clear it in
            // any dimension.
            FallsGravity.clear(player);
        }
    }

    @SubscribeEvent
    public static void loggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            FallsGravity.clear(player);
            // Dropping the entry keeps a player who logs out mid-countdown from being pulled in on
            // a later login.
            DESCENDING.remove(player.getUUID());
        }
    }

    @SubscribeEvent
    public static void respawned(PlayerEvent.PlayerRespawnEvent event) {
        // Respawning clears any gravity effect.
        if (event.getEntity() instanceof ServerPlayer player) {
            FallsGravity.clear(player);
        }
    }

    @SubscribeEvent
    public static void stopping(ServerStoppingEvent event) {
        // Damage is restored only if the level is still loaded. The static state below lives in
        // the JVM, so clearing it keeps it from carrying over to another server started in the
        // same process.
        ServerLevel level = level(event.getServer());

        if (level != null) {
            ArenaDamage.restoreAll(level);
        }

        FallsGravity.clearAll(event.getServer());
        DESCENDING.clear();
        SolemnFallsArena.forget();
        SolemnFallsKeypads.forget();
        FallsSightings.forget();
        SolemnFallsGate.forget();
        FallsHints.forget();
        SolemnFallsLayout.forget();
    }
}
