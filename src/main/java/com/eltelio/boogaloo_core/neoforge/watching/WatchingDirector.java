/*
 * Drives the Watching's manifestations on the server. Every 20 overworld ticks the tick handler
 * checks the start days, counts down each haunted player's sighting wait, lets the environment
 * tick, and may roll for one ambient apparition per level. Persistent pacing lives in the single
 * WatchingData record kept in the overworld's storage and reached through data(). A spawn picks a
 * spot for the mode, clears every apparition in that level and then creates the new one. Commands
 * and other callers can use spawn, spawnAt, clear and floorNear directly.
 */
package com.eltelio.boogaloo_core.neoforge.watching;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** Manifestations: ambient sightings and manual spawns. */
@EventBusSubscriber(modid = "boogaloo_core")
public final class WatchingDirector {
    /**
     * Modes are tried in this order on each roll, and the first one that spawns ends the roll, so
     * earlier entries get the first chance.
     */
    private static final WatchingEntity.Mode[] AMBIENT_MODES = {
            WatchingEntity.Mode.STALKING,
            WatchingEntity.Mode.CREEPING,
            WatchingEntity.Mode.LURKING,
            WatchingEntity.Mode.WANDERING
    };

    private WatchingDirector() {}

    /** The global record: one per world, living in the overworld's data storage. */
    public static WatchingData data(MinecraftServer server) {
        // Always resolves through the overworld, so every dimension reads and writes the same
        // pacing record.
        return data(server.overworld());
    }

    public static WatchingData data(ServerLevel level) {
        // Loads the record under this name or creates it. Given a level other than the overworld,
        // it returns that level's own separate record.
        return level.getDataStorage().computeIfAbsent(WatchingData.FACTORY, "boogaloo_core_watching");
    }

    @SubscribeEvent
    public static void tick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        ServerLevel overworld = server.overworld();
        // The tick handler works once per 20 overworld game ticks, so each sighting wait counts
        // down in these steps, which is seconds at the normal tick rate.
        if (overworld.getGameTime() % 20L != 0L) {
            return;
        }

        WatchingData global = data(server);
        // Mark the world as started once the configured start day is reached.
        if (!global.started() && overworld.getDayTime() / 24_000L >= WatchingConfig.START_DAY.get()) {
            // Once set, started is saved and nothing here clears it.
            global.start();
        }
        // Whole days come from day time, for example 72,500 / 24,000 = day 3. This is recomputed
        // each pass, so if day time is set back below START_DAY after the start, sightings stop
        // while the environment still ticks.
        boolean ordinary = overworld.getDayTime() / 24_000L >= WatchingConfig.START_DAY.get();
        boolean atmosphere = overworld.getDayTime() / 24_000L >= WatchingConfig.ATMOSPHERE_START_DAY.get();
        // The loop runs once the world has started or the atmosphere day is reached. The
        // atmosphere day alone drives only the environment tick.
        if (!global.started() && !atmosphere) {
            return;
        }

        for (ServerLevel level : server.getAllLevels()) {
            if (level.players().isEmpty()) {
                continue;
            }
            WatchingPresence.Tier tier = WatchingPresence.tier(level);
            if (!WatchingPresence.active(tier)) {
                continue;
            }
            WatchingConfig.TierSettings settings = WatchingPresence.settings(tier);
            // Per-dimension scaling of event and sighting chances.
            double dimension = WatchingPresence.dimensionMultiplier(level);
            // Only players the Watching haunts are considered.
            List<ServerPlayer> players = level.players().stream()
                    .filter(WatchingPresence::haunts)
                    .toList();
            if (players.isEmpty()) {
                continue;
            }
            if (ordinary) {
                for (ServerPlayer player : players) {
                    // A value of -1 means no wait has been assigned yet.
                    int wait = global.sightingWait(player.getUUID());
                    if (wait < 0) {
                        // Players without a wait get one assigned instead of an immediate sighting.
                        scheduleSighting(player);
                    } else if (wait > 0) {
                        // Waits go down by one per pass and stay at zero, which is the only value
                        // ordinaryReady accepts.
                        global.sightingWait(player.getUUID(), wait - 1);
                    }
                }
            }
            // The environment gets this level's own record, not the global one, with the tier's
            // event multiplier scaled by the dimension, for example 1.5 × 0.5 = 0.75.
            WatchingEnvironment.tick(level, data(level), settings.eventMultiplier().get() * dimension, settings, players);
            if (!ordinary) {
                continue;
            }
            // Only players whose sighting wait has run out can receive an ambient sighting.
            players = players.stream().filter(WatchingDirector::ordinaryReady).toList();
            // Any existing non-decoy apparition in the level blocks a new ambient roll.
            if (players.isEmpty() || active(level) != null) {
                continue;
            }

            boolean hisWorld = WatchingHisWorld.isHisWorld(level);
            // His world always uses the night chance plus its own multiplier. For example, a day
            // chance of 0.02 with a sighting multiplier of 2 and a dimension factor of 1 gives
            // 0.04. Each mode then rolls against that value.
            double chance = (level.isDay() && !hisWorld
                    ? WatchingConfig.DAY_CHANCE.get()
                    : WatchingConfig.NIGHT_CHANCE.get()) * settings.sightingMultiplier().get() * dimension
                    * (hisWorld ? WatchingConfig.HIS_WORLD_SIGHTING_MULTIPLIER.get() : 1.0D);
            for (WatchingEntity.Mode mode : AMBIENT_MODES) {
                // Each mode rolls on its own, and it is skipped unless the config enables it and
                // the tier allows its id.
                if (!enabled(mode) || !settings.allows(mode.id()) || level.random.nextDouble() >= chance) {
                    continue;
                }
                // The target is a random ready, haunted player in this level.
                ServerPlayer player = players.get(level.random.nextInt(players.size()));
                // A failed spawn lets the next mode roll. A success gives that player a fresh wait
                // and stops further rolls this pass.
                if (spawn(player, mode, true)) {
                    scheduleSighting(player);
                    break;
                }
            }
        }
    }

    /**
     * The wait must be exactly zero, so a player with an unassigned wait of -1 is not ready.
     */
    public static boolean ordinaryReady(ServerPlayer player) {
        return player.server.overworld().getDayTime() / 24_000L >= WatchingConfig.START_DAY.get()
                && data(player.server).sightingWait(player.getUUID()) == 0;
    }

    public static void scheduleSighting(ServerPlayer player) {
        // The lower bound is the larger of the cooldown and the configured minimum.
        int min = Math.max(WatchingConfig.SIGHTING_COOLDOWN_SECONDS.get(),
                WatchingConfig.SIGHTING_MIN_SECONDS.get());
        // Raising max to at least min keeps the nextInt bound at 1 or more. With a min of 600 and
        // a max of 1200, the result is 600 + nextInt(601), from 600 to 1200 inclusive. With a
        // configured max of 400, the wait is always 600.
        int max = Math.max(min, WatchingConfig.SIGHTING_MAX_SECONDS.get());
        data(player.server).sightingWait(player.getUUID(), min + player.getRandom().nextInt(max - min + 1));
    }

    private static boolean enabled(WatchingEntity.Mode mode) {
        return switch (mode) {
            case STALKING -> WatchingConfig.STALKING.get();
            case CREEPING -> WatchingConfig.CREEPING.get();
            case LURKING -> WatchingConfig.LURKING.get();
            case NIGHTMARE -> WatchingConfig.NIGHTMARE.enabled().get();
            case WANDERING -> WatchingConfig.WANDERING.get();
            // These modes have no config switch and always count as enabled.
            case FAKE, DECOY, GRAVE, CAMERA -> true;
        };
    }

    /** The level's active apparition, if any. */
    public static WatchingEntity active(ServerLevel level) {
        // Decoys do not count as the active apparition.
        for (WatchingEntity e : level.getEntities(WatchingEntities.APPARITION.get(),
                e2 -> e2.mode() != WatchingEntity.Mode.DECOY)) {
            // Returns the first match that getEntities yields.
            return e;
        }
        return null;
    }

    /** Removes all manifestations; returns how many. */
    public static int clear(ServerLevel level) {
        int count = 0;
        // Unlike active, this also removes decoys.
        for (WatchingEntity e : level.getEntities(WatchingEntities.APPARITION.get(), e -> true)) {
            e.discard();
            count++;
        }
        return count;
    }

    /** Spawns a manifestation near the player, replacing any existing one. Returns success. */
    public static boolean spawn(ServerPlayer player, WatchingEntity.Mode mode) {
        // Manual spawns skip the debug announcement.
        return spawn(player, mode, false);
    }

    private static boolean spawn(ServerPlayer player, WatchingEntity.Mode mode, boolean natural) {
        if (!(player.level() instanceof ServerLevel level)) {
            return false;
        }
        // The nightmare only begins while the player is sleeping.
        if (mode == WatchingEntity.Mode.NIGHTMARE && !player.isSleeping()) {
            return false;
        }
        BlockPos pos = chooseLocation(level, player, mode);
        // The chosen block and the one above must both be air. Surface picks from the heightmap
        // never check the upper block.
        if (pos == null || !level.getBlockState(pos).isAir() || !level.getBlockState(pos.above()).isAir()) {
            return false;
        }
        // Replace any existing manifestation.
        clear(level);
        WatchingEntity spawned = spawnAt(level, player, mode, pos);
        // By this point the old apparitions are already gone, so a failed creation leaves the
        // level with none.
        if (spawned == null) {
            return false;
        }
        if (natural && data(level.getServer()).debug()) {
            Component message = Component.literal("Watching: " + mode.id() + " appeared near "
                    + player.getGameProfile().getName() + " in " + level.dimension().location() + '.');
            for (ServerPlayer operator : level.getServer().getPlayerList().getPlayers()) {
                // Only natural spawns with debug on are announced, and only to online players with
                // permission level 2 or higher.
                if (operator.hasPermissions(2)) {
                    operator.sendSystemMessage(message);
                }
            }
        }
        return true;
    }

    /** Creates an apparition for the player and places it at the given position. */
    public static WatchingEntity spawnAt(ServerLevel level, ServerPlayer player, WatchingEntity.Mode mode, BlockPos pos) {
        WatchingEntity apparition = WatchingEntities.APPARITION.get().create(level);
        if (apparition == null) {
            return null;
        }
        apparition.configure(mode, player);
        // Centres the entity on the block horizontally, with its feet at the block's bottom.
        apparition.setPos(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D);
        level.addFreshEntity(apparition);
        return apparition;
    }

    private static BlockPos chooseLocation(ServerLevel level, ServerPlayer player, WatchingEntity.Mode mode) {
        if (mode == WatchingEntity.Mode.NIGHTMARE) {
            // Two blocks from the sleeping position, opposite the bed's facing.
            BlockPos bed = player.blockPosition();
            BlockState state = level.getBlockState(bed);
            if (!state.is(BlockTags.BEDS) || !state.hasProperty(BedBlock.FACING)) {
                return null;
            }
            Direction facing = state.getValue(BedBlock.FACING);
            // Two blocks against the bed's facing, for example two blocks south when the bed faces
            // north. Only chunk loading is checked here, and spawn checks the air.
            BlockPos beside = bed.relative(facing.getOpposite(), 2);
            return level.hasChunkAt(beside) ? beside : null;
        }
        if (mode == WatchingEntity.Mode.CREEPING || mode == WatchingEntity.Mode.FAKE) {
            // The look vector has its Y dropped and its horizontal part scaled by 5. Looking due
            // east gives a spot five blocks west, while looking straight up or down lands close to
            // the player.
            Vec3 behind = player.position().subtract(player.getLookAngle().multiply(5.0D, 0.0D, 5.0D));
            return floorNear(level, BlockPos.containing(behind), 4);
        }
        // Ring distances are 35 to 46 blocks for stalking, 20 to 30 for wandering, and 70 to 100
        // for the other modes.
        int minimum = switch (mode) {
            case STALKING -> 35;
            case WANDERING -> 20;
            default -> 70;
        };
        int maximum = switch (mode) {
            case STALKING -> 46;
            case WANDERING -> 30;
            default -> 100;
        };
        // Heightmap placement is used only for sky-lit dimensions with no ceiling outside the
        // DOMAIN tier.
        boolean surface = level.dimensionType().hasSkyLight()
                && !level.dimensionType().hasCeiling()
                && WatchingPresence.tier(level) != WatchingPresence.Tier.DOMAIN;
        // Makes up to twelve random tries in the ring, then returns null.
        for (int attempt = 0; attempt < 12; attempt++) {
            double angle = level.random.nextDouble() * Math.PI * 2.0D;
            int distance = minimum + level.random.nextInt(maximum - minimum + 1);
            // An angle of 0 at distance 40 puts the column 40 blocks east on the same Z.
            int x = player.getBlockX() + (int) Math.round(Math.cos(angle) * distance);
            int z = player.getBlockZ() + (int) Math.round(Math.sin(angle) * distance);
            BlockPos column = new BlockPos(x, player.getBlockY(), z);
            if (!level.hasChunkAt(column)) {
                continue;
            }
            BlockPos candidate;
            if (surface) {
                int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                // Surface spots 24 or more blocks above or below the player's Y are rejected.
                candidate = Math.abs(y - player.getBlockY()) < 24 ? new BlockPos(x, y, z) : null;
            } else {
                // Without a usable sky, the search looks within eight blocks of the player's
                // height instead.
                candidate = floorNear(level, column, 8);
            }
            if (candidate != null && level.getBlockState(candidate).isAir()) {
                return candidate;
            }
        }
        return null;
    }

    /** Finds a two-high air position with solid ground below near the given position, checking above then below. */
    public static BlockPos floorNear(ServerLevel level, BlockPos around, int range) {
        // Only the starting block's chunk is checked for loading.
        if (!level.hasChunkAt(around)) {
            return null;
        }
        // Positions are checked in the order offset 0, +1, -1, +2, -2 and so on, covering up to 2
        // × range + 1 spots.
        for (int offset = 0; offset <= range; offset++) {
            for (int sign : new int[]{1, -1}) {
                BlockPos pos = around.above(offset * sign);
                if (level.getBlockState(pos).isAir()
                        && level.getBlockState(pos.above()).isAir()
                        && level.getBlockState(pos.below()).isSolid()) {
                    return pos;
                }
                if (offset == 0) {
                    // At offset 0 both signs give the same block, so the second check is skipped.
                    break;
                }
            }
        }
        return null;
    }
}
