package com.eltelio.boogaloo_core.neoforge.watching;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

/**
 * The world-facing half of The Watching. Placements are tracked as they happen, so nothing ever has
 * to scan the world; block checks run round-robin over a bounded batch per dimension every 40 ticks,
 * and only away from players.
 */
@EventBusSubscriber(modid = "boogaloo_core")
public final class WatchingEnvironment {

    /** Extra blocks tracked as torches. */
    private static final TagKey<Block> TORCHES =
            TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("boogaloo_core", "torches"));

    /** Blocks that may sit at the centre of a shrine, two below the fire. */
    private static final TagKey<Block> SHRINE_CENTER =
            TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("boogaloo_core", "shrine_center"));

    private static final int EVENT_RADIUS_SQR = 2500; // 50 blocks
    private static final Map<ResourceKey<Level>, Integer> SCAN_OFFSETS = new HashMap<>();
    private static final Set<UUID> SLEEP_ATTEMPTED = new HashSet<>();

    private WatchingEnvironment() {
    }

    // ---------------------------------------------------------------- tracking

    @SubscribeEvent
    public static void placed(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !(event.getLevel() instanceof ServerLevel world)) {
            return;
        }
        var kind = kind(event.getPlacedBlock());
        if (kind == null) {
            return;
        }
        // Placements made while the tier is inactive are never tracked, even if it later becomes
        // active.
        if (!WatchingPresence.active(WatchingPresence.tier(world))) {
            return;
        }
        var global = WatchingDirector.data(world.getServer());
        if (kind == TrackedKind.FIRE) {
            // Fire outside a shrine is neither tracked nor announced.
            if (!isShrine(world, event.getPos())) {
                return;
            }
            // Lighting a shrine is what wakes the Watching...
            if (!global.started()) {
                WatchingDirector.spawn(player, WatchingEntity.Mode.CREEPING);
                global.start();
            }
            // ...audibly.
            world.playSound(null, event.getPos(), WatchingSounds.WARNING.get(), SoundSource.MASTER, 1.0F, 1.0F);
        }
        // Tracking is per dimension, keyed by packed position; shrine fires are tracked whether or
        // not they woke anything.
        WatchingDirector.data(world).track(event.getPos().asLong(), kind);
    }

    private static TrackedKind kind(BlockState state) {
        // Order matters where a block matches several checks: the first match decides the kind,
        // and the same order is used when rechecking tracked blocks.
        if (state.is(TORCHES) || state.is(Blocks.TORCH) || state.is(Blocks.WALL_TORCH)) {
            return TrackedKind.TORCH;
        }
        if (state.is(BlockTags.CANDLES)) {
            return TrackedKind.CANDLE;
        }
        if (state.is(BlockTags.DOORS)) {
            return TrackedKind.DOOR;
        }
        if (state.is(Blocks.CHEST)) {
            return TrackedKind.CHEST;
        }
        if (state.is(BlockTags.BEDS)) {
            return TrackedKind.BED;
        }
        if (state.is(Blocks.LANTERN) || state.is(Blocks.SOUL_LANTERN)) {
            return TrackedKind.LANTERN;
        }
        if (state.is(Blocks.FIRE)) {
            return TrackedKind.FIRE;
        }
        return null;
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        SCAN_OFFSETS.clear();
        SLEEP_ATTEMPTED.clear();
        // These static maps outlive a server in the same process, so they are emptied on stop; a
        // ghost mine holds a level reference.
        GHOST_MINES.clear();
    }

    // ---------------------------------------------------------------- the slow tick

    public static void tick(ServerLevel world, WatchingData data, double mult, WatchingConfig.TierSettings settings,
                            List<ServerPlayer> players) {
        // Whole days elapsed in this dimension; the per-day attempt flags below are keyed by it,
        // so each act is tried at most once per day across all tracked blocks.
        long day = world.getDayTime() / 24000L;
        // Haunting needs the Watching woken; atmosphere only needs the overworld to be old enough.
        boolean haunting = WatchingDirector.data(world.getServer()).started();
        // Atmosphere is judged by the overworld's day count, even when this tick is for another
        // dimension.
        boolean atmosphere = world.getServer().overworld().getDayTime() / 24000L
                >= WatchingConfig.ATMOSPHERE_START_DAY.get();

        if (world.getGameTime() % 20L == 0L) {
            for (ServerPlayer player : players) {
                // Nightmares: SLEEP_ATTEMPTED allows one attempt per sleep, so the per-second loop
                // doesn't roll again for the same sleep.
                if (haunting && player.isSleeping()) {
                    // The add runs first so the sleep is marked as attempted even when a later
                    // gate fails; the set is only cleared once the player is seen not sleeping.
                    if (SLEEP_ATTEMPTED.add(player.getUUID()) && settings.allows("nightmare")
                            && WatchingDirector.active(world) == null
                            && WatchingConfig.NIGHTMARE.roll(world.random, mult)) {
                        if (!WatchingCompat.wardNear(world, player.blockPosition())
                                && WatchingDirector.spawn(player, WatchingEntity.Mode.NIGHTMARE)) {
                            player.addEffect(
                                    new MobEffectInstance(MobEffects.DARKNESS, 600, 1, true, false));
                            WatchingAdvancements.nightmare(player);
                            if (WatchingConfig.NIGHTMARE_STORM.roll(world.random)) {
                                WatchingCompat.storm(player);
                            }
                        }
                    }
                } else {
                    // Clearing on waking lets the next sleep roll again.
                    SLEEP_ATTEMPTED.remove(player.getUUID());
                }
                // Ambient wrongness: someone walks behind the player. Pure atmosphere — runs whether or not
                // the Watching has been woken.
                if (atmosphere && WatchingConfig.FOOTSTEPS.roll(world.random, mult)) {
                    BlockPos behind = player.blockPosition().relative(player.getDirection().getOpposite(), 4);
                    BlockState floor = world.getBlockState(behind.below());
                    if (floor.isSolid()) {
                        world.playSound(null, behind, floor.getSoundType(world, behind.below(), player).getStepSound(),
                                SoundSource.AMBIENT, 0.8F, 0.8F);
                    }
                }
                WatchingPockets.tickPlayer(world, player, mult, atmosphere);
                if (haunting) {
                    graveCheck(world, player);
                    cameraCheck(world, player, mult);
                }
                // Ghost mining: one at a time, and never while a Watcher is active.
                if (atmosphere && GHOST_MINES.isEmpty() && WatchingDirector.active(world) == null
                        && WatchingConfig.GHOST_MINING.roll(world.random, mult)) {
                    startGhostMine(world, player);
                }
            }
        }

        // Block checks: round-robin over a bounded batch of the tracked set.
        if (world.getGameTime() % 40L == 0L && !data.tracked().isEmpty()) {
            long[] keys = data.trackedKeys();
            int size = keys.length;
            // The offset is reduced modulo the current size because the tracked set can shrink
            // between scans; the stored value may exceed it.
            int start = SCAN_OFFSETS.getOrDefault(world.dimension(), 0) % size;
            int batch = Math.min(size, 256);
            for (int i = 0; i < batch; i++) {
                long key = keys[(start + i) % size];
                var kind = data.tracked().get(key);
                if (kind == null) {
                    continue;
                }
                // Doors are atmosphere; everything else needs the Watching woken.
                if (kind == TrackedKind.DOOR ? !atmosphere : !haunting) {
                    continue;
                }
                BlockPos pos = BlockPos.of(key);
                if (!world.hasChunkAt(pos)) {
                    continue; // only loaded areas can be watched
                }
                BlockState state = world.getBlockState(pos);
                // A tracked fire whose block is now air is kept only while the shrine beneath it
                // still stands, so the rekindle case can relight it; any other mismatch untracks
                // the key.
                if (kind != kind(state) && !(kind == TrackedKind.FIRE && state.isAir() && isShrine(world, pos))) {
                    data.untrack(key); // removed or replaced (a burnt-out shrine fire stays tracked)
                    continue;
                }
                // Everything but doors only happens out of players' sight: 50 blocks for chests and
                // beds, 100 for the rest.
                if (kind != TrackedKind.DOOR
                        && nearPlayer(world, pos, kind == TrackedKind.CHEST || kind == TrackedKind.BED ? 50 : 100)) {
                    continue;
                }
                switch (kind) {
                    case TORCH -> {
                        // The attempt is recorded before the roll, so a failed roll still uses up
                        // the day's chance.
                        if (WatchingConfig.CRIMSON_CURSE.enabled().get() && !data.attempted("crimson", day)) {
                            data.attempt("crimson", day);
                            // The advancement is only granted when at least one torch changed;
                            // lanterns alone do not count.
                            if (WatchingConfig.CRIMSON_CURSE.roll(world.random, mult) && crimson(world, data, pos)) {
                                WatchingAdvancements.crimsonCurse(world, pos);
                            }
                        }
                    }
                    case CANDLE -> {
                        if (WatchingConfig.CHILLED_CANDLES.enabled().get() && isLitCandle(state)
                                && !data.attempted("candle", day)) {
                            data.attempt("candle", day);
                            if (WatchingConfig.CHILLED_CANDLES.roll(world.random, mult)) {
                                douseCandles(world, data, pos);
                            }
                        }
                    }
                    case FIRE -> {
                        // A shrine fire that went out is relit.
                        if (WatchingConfig.REKINDLE_SHRINE.get() && state.isAir() && isShrine(world, pos)) {
                            // Relights only when the tracked spot is air and still a shrine.
                            world.setBlock(pos, Blocks.FIRE.defaultBlockState(), Block.UPDATE_ALL);
                        }
                    }
                    case DOOR -> {
                        // At night a door swings by itself, unless a Watcher is already about.
                        if (!world.isDay() && WatchingConfig.GHOST_DOOR.roll(world.random, mult)
                                && state.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.OPEN)
                                && WatchingDirector.active(world) == null) {
                            // Toggles OPEN only on the clicked half; the door's own update keeps
                            // the other half in step.
                            world.setBlock(pos, state.cycle(
                                    net.minecraft.world.level.block.state.properties.BlockStateProperties.OPEN),
                                    Block.UPDATE_ALL);
                            world.playSound(null, pos, net.minecraft.sounds.SoundEvents.WOODEN_DOOR_OPEN,
                                    SoundSource.BLOCKS, 0.6F, 0.8F);
                            world.playSound(null, pos, net.minecraft.sounds.SoundEvents.AMBIENT_CAVE.value(),
                                    SoundSource.AMBIENT, 0.6F, 0.7F);
                            WatchingAdvancements.ghostDoor(world, pos);
                            // ...and sometimes something comes through it to stalk the nearest player.
                            if (world.random.nextDouble() < WatchingConfig.GHOST_DOOR_STALKING_CHANCE.get()) {
                                // Nearest non-spectator player within 64 blocks, searched from the
                                // door's corner rather than its centre.
                                var near = world.getNearestPlayer(pos.getX(), pos.getY(), pos.getZ(), 64.0, false);
                                if (near instanceof ServerPlayer stalked && WatchingDirector.ordinaryReady(stalked)
                                        && WatchingDirector.spawn(stalked, WatchingEntity.Mode.STALKING)) {
                                    WatchingDirector.scheduleSighting(stalked);
                                }
                            }
                        }
                    }
                    case BED -> {
                        if (WatchingConfig.BURNING_BASE.enabled().get() && !data.attempted("burning", day)) {
                            data.attempt("burning", day);
                            if (WatchingConfig.BURNING_BASE.roll(world.random, mult)) {
                                burnBeds(world, data, pos);
                            }
                        }
                    }
                    case CHEST -> {
                        // At most one Dreadful Donation attempt per day.
                        if (WatchingConfig.DREADFUL_DONATION.enabled().get() && !data.attempted("donation", day)) {
                            data.attempt("donation", day);
                            if (WatchingConfig.DREADFUL_DONATION.roll(world.random, mult)
                                    && world.getBlockEntity(pos) instanceof net.minecraft.world.Container chest) {
                                donate(world, pos, chest);
                            }
                        }
                    }
                    default -> {
                    }
                }
            }
            // The next scan resumes 256 keys on, wrapping. With 300 tracked keys and start 0, the
            // next start is 256, then (256 + 256) % 300 = 212. When fewer than 256 are tracked
            // every key is visited each scan.
            SCAN_OFFSETS.put(world.dimension(), (start + 256) % size);
        }
    }

    // ---------------------------------------------------------------- fear that reaches back

    @SubscribeEvent
    public static void died(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !(player.level() instanceof ServerLevel world)) {
            return;
        }
        // Same tier gate as placement tracking.
        if (!WatchingPresence.active(WatchingPresence.tier(world))) {
            return;
        }
        // Deaths are recorded even before the Watching is woken; the grave check reads them later.
        WatchingDirector.data(world.getServer()).death(player.getUUID(),
                world.dimension().location().toString(), player.blockPosition().asLong());
    }

    /**
     * A living player returning within 24 blocks of their last death consumes the record, and may
     * find a Watcher waiting by a nearby gravestone.
     */
    private static void graveCheck(ServerLevel world, ServerPlayer player) {
        var global = WatchingDirector.data(world.getServer());
        // Only the latest death per player is held; a record in another dimension is left
        // untouched for later.
        var death = global.death(player.getUUID());
        if (death == null || !death.getString("Dimension").equals(world.dimension().location().toString())) {
            return;
        }
        BlockPos grave = BlockPos.of(death.getLong("Pos"));
        // 24 * 24 = 576 squared blocks from the grave's centre.
        if (player.distanceToSqr(grave.getCenter()) > 24 * 24 || player.isDeadOrDying()) {
            return; // not back at the grave yet
        }
        // The record is cleared before the roll and gravestone checks, so returning consumes it
        // even when nothing spawns.
        global.clearDeath(player.getUUID()); // the record is consumed
        if (WatchingDirector.active(world) != null || !WatchingConfig.GRAVESTONE.roll(world.random)) {
            return;
        }
        if (!WatchingCompat.gravestoneNear(world, grave)) {
            return;
        }
        // Tries two blocks out on each horizontal side in turn and stops at the first successful
        // spawn.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos spot = WatchingDirector.floorNear(world, grave.relative(d, 2), 3);
            if (spot != null && WatchingDirector.spawnAt(world, player, WatchingEntity.Mode.GRAVE, spot) != null) {
                return;
            }
        }
    }

    /**
     * A security camera the player is watching through can show something looking back. Cheapest
     * gates first.
     */
    private static void cameraCheck(ServerLevel world, ServerPlayer player, double mult) {
        if (!WatchingDirector.ordinaryReady(player)) {
            return;
        }
        var camera = WatchingCompat.securityCamera(player);
        if (camera == null || WatchingDirector.active(world) != null
                || !WatchingConfig.SECURITY_CAMERAS.roll(world.random, mult)) {
            return;
        }
        // In front of the lens, 8 to 14 blocks along the camera's yaw.
        Vec3 facing = Vec3.directionFromRotation(0.0F, camera.getYRot());
        // A distance uniformly between 8 and 14 blocks.
        double dist = 8.0 + world.random.nextDouble() * 6.0;
        BlockPos spot = WatchingDirector.floorNear(world,
                BlockPos.containing(camera.position().add(facing.scale(dist))), 6);
        if (spot != null && WatchingDirector.spawnAt(world, player, WatchingEntity.Mode.CAMERA, spot) != null) {
            WatchingDirector.scheduleSighting(player);
        }
    }

    // ---------------------------------------------------------------- the acts

    /** The Dreadful Donation: fills empty chest slots from the donation loot table. */
    public static void donate(ServerLevel world, BlockPos pos, net.minecraft.world.Container chest) {
        var table = net.minecraft.resources.ResourceKey.create(Registries.LOOT_TABLE,
                net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("boogaloo_core", "events/dreadful_donation/english"));
        var params = new net.minecraft.world.level.storage.loot.LootParams.Builder(world)
                .withParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.ORIGIN, pos.getCenter())
                .create(net.minecraft.world.level.storage.loot.parameters.LootContextParamSets.CHEST);
        var gifts = world.getServer().reloadableRegistries().getLootTable(table).getRandomItems(params);
        for (net.minecraft.world.item.ItemStack gift : gifts) {
            // Each gift goes into the first empty slot; gifts are silently lost once no empty slot
            // remains, and existing items are never replaced.
            for (int i = 0; i < chest.getContainerSize(); i++) {
                if (chest.getItem(i).isEmpty()) {
                    chest.setItem(i, gift);
                    chest.setChanged();
                    break;
                }
            }
        }
    }

    private static boolean nearPlayer(ServerLevel world, BlockPos pos, int blocks) {
        for (ServerPlayer p : world.players()) {
            // Spectators never block an act.
            if (!p.isSpectator() && p.distanceToSqr(pos.getCenter()) < blocks * blocks) {
                return true;
            }
        }
        return false;
    }

    private static boolean crimson(ServerLevel world, WatchingData data, BlockPos center) {
        boolean any = false;
        for (BlockPos pos : trackedNear(world, data, center)) {
            BlockState state = world.getBlockState(pos);
            if (state.is(Blocks.TORCH)) {
                world.setBlock(pos, Blocks.REDSTONE_TORCH.defaultBlockState(), Block.UPDATE_ALL);
                any = true;
            } else if (state.is(Blocks.WALL_TORCH)) {
                world.setBlock(pos, Blocks.REDSTONE_WALL_TORCH.defaultBlockState()
                        .setValue(BlockStateProperties.HORIZONTAL_FACING,
                                state.getValue(BlockStateProperties.HORIZONTAL_FACING)), Block.UPDATE_ALL);
                // Lantern swaps do not set this flag, so a crimson curse over lanterns alone
                // reports nothing.
                any = true;
            } else if (state.is(Blocks.LANTERN)) {
                world.setBlock(pos, Blocks.SOUL_LANTERN.defaultBlockState()
                        .setValue(BlockStateProperties.HANGING, state.getValue(BlockStateProperties.HANGING))
                        .setValue(BlockStateProperties.WATERLOGGED, state.getValue(BlockStateProperties.WATERLOGGED)),
                        Block.UPDATE_ALL);
            }
        }
        return any;
    }

    private static void douseCandles(ServerLevel world, WatchingData data, BlockPos center) {
        for (BlockPos pos : trackedNear(world, data, center)) {
            BlockState state = world.getBlockState(pos);
            if (isLitCandle(state)) {
                world.setBlock(pos, state.setValue(BlockStateProperties.LIT, false), Block.UPDATE_ALL);
            }
        }
    }

    private static void burnBeds(ServerLevel world, WatchingData data, BlockPos center) {
        for (BlockPos pos : trackedNear(world, data, center)) {
            if (!world.getBlockState(pos).is(BlockTags.BEDS)) {
                continue;
            }
            // The 3x3 ring at bed height, bed block included; only air is replaced, so the bed
            // itself survives.
            for (BlockPos mat : BlockPos.betweenClosed(pos.offset(-1, 0, -1), pos.offset(1, 0, 1))) {
                if (world.getBlockState(mat).isAir()) {
                    // Fire or soul fire, whichever the block beneath calls for.
                    world.setBlock(mat, net.minecraft.world.level.block.BaseFireBlock.getState(world, mat),
                            Block.UPDATE_ALL);
                }
            }
        }
    }

    /** Tracked positions within reach of the act, live-chunk filtered. */
    private static List<BlockPos> trackedNear(ServerLevel world, WatchingData data, BlockPos center) {
        List<BlockPos> out = new ArrayList<>();
        for (long key : data.tracked().keySet()) {
            BlockPos pos = BlockPos.of(key);
            // Inclusive square radius of 50 blocks, measured from the triggering block; this walks
            // every tracked key, not just the batch.
            if (pos.distSqr(center) <= EVENT_RADIUS_SQR && world.hasChunkAt(pos)) {
                out.add(pos);
            }
        }
        return out;
    }

    private static boolean isLitCandle(BlockState state) {
        return state.is(BlockTags.CANDLES) && state.hasProperty(BlockStateProperties.LIT)
                && state.getValue(BlockStateProperties.LIT);
    }

    // ---------------------------------------------------------------- ghost mining
    // Something unseen mines through the stone beside an underground player: strikes are heard,
    // a two-block gap opens, and a redstone torch is left behind.

    private static final int GHOST_MINE_PERIOD = 5;   // ticks between strikes

    /**
     * Only ever holds at most one mine, as starting requires it to be empty.
     */
    private static final List<GhostMine> GHOST_MINES = new ArrayList<>();

    /**
     * One ghost mine in progress. The face is checked once more at the break; if it is no longer
     * enclosed in stone the mine is dropped without breaking anything.
     */
    private static final class GhostMine {
        private final ServerLevel world;
        private final BlockPos pos;
        private int age;

        private GhostMine(ServerLevel world, BlockPos pos) {
            this.world = world;
            this.pos = pos;
        }

        /** @return true when this ghost is finished (or defeated) and may be dropped. */
        private boolean tick() {
            age++;
            // An unloaded face ends the mine at once, even mid-sequence.
            if (!world.hasChunkAt(pos)) {
                return true;
            }
            // The sound follows what is at the face now, so after the break it reads air and uses
            // stone sounds.
            boolean deep = world.getBlockState(pos).is(Blocks.DEEPSLATE);
            // Strikes sound on ages 5, 10, ..., 55, every GHOST_MINE_PERIOD ticks before the break
            // at 60.
            if (age < BREAK_AT) {
                if (age % GHOST_MINE_PERIOD == 0) {
                    world.playSound(null, pos, deep ? SoundEvents.DEEPSLATE_HIT : SoundEvents.STONE_HIT,
                            SoundSource.BLOCKS, 0.5F, 0.5F);
                }
                return false;
            }
            if (age == BREAK_AT) {
                // The face is re-checked at the break: something else may have mined it first.
                if (!WatchingEnvironment.enclosedInStone(world, pos)) {
                    return true;
                }
                // Break the two-block gap without drops.
                world.playSound(null, pos, deep ? SoundEvents.DEEPSLATE_BREAK : SoundEvents.STONE_BREAK,
                        SoundSource.BLOCKS, 1.0F, 1.0F);
                // The upper block goes first, then the lower.
                world.setBlock(pos.above(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                world.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                return false;
            }
            // Ten ticks pass after the break before the torch, at age 70 the mine ends.
            if (age < BREAK_AT + 10) {
                return false;
            }
            // A torch is left behind, but only if the gap is still empty.
            if (world.getBlockState(pos).isAir()) {
                world.setBlock(pos, Blocks.REDSTONE_TORCH.defaultBlockState(), Block.UPDATE_ALL);
                world.playSound(null, pos, SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 1.0F, 1.0F);
            }
            return true;
        }

        private static final int BREAK_AT = 60;
    }

    /**
     * Begin a ghost mine beside a player standing in a roofed one-wide stone passage: 4 or 6 blocks
     * to their left or right, into solid stone.
     */
    private static void startGhostMine(ServerLevel world, ServerPlayer player) {
        BlockPos feet = player.blockPosition();
        // Requires stone underfoot, open air at the feet, no sky above, and solid non-air blocks
        // to both sides at head height.
        if (!world.getBlockState(feet.below()).is(BlockTags.BASE_STONE_OVERWORLD)
                || !world.getBlockState(feet).isAir()
                || world.canSeeSky(feet)
                // Both sides at head height must be walled in.
                || world.getBlockState(feet.above().relative(player.getDirection().getClockWise())).isAir()
                || world.getBlockState(feet.above().relative(player.getDirection().getCounterClockWise())).isAir()) {
            return;
        }
        Direction flank = world.random.nextBoolean() ? player.getDirection().getClockWise()
                : player.getDirection().getCounterClockWise();
        // The face is 4 or 6 blocks to one randomly chosen side.
        BlockPos base = feet.relative(flank, world.random.nextBoolean() ? 4 : 6);
        if (!world.hasChunkAt(base) || !enclosedInStone(world, base)) {
            return;
        }
        GHOST_MINES.add(new GhostMine(world, base));
    }

    /** The two-block face and everything around it must be base stone. */
    private static boolean enclosedInStone(ServerLevel world, BlockPos pos) {
        // Checks the face pair, the block below, and all four horizontal neighbours of both face
        // blocks, eleven in all; the block above the upper face is not checked.
        return stone(world, pos) && stone(world, pos.above()) && stone(world, pos.below())
                && Direction.Plane.HORIZONTAL.stream().allMatch(d ->
                        stone(world, pos.relative(d)) && stone(world, pos.above().relative(d)));
    }

    private static boolean stone(ServerLevel world, BlockPos pos) {
        return world.getBlockState(pos).is(BlockTags.BASE_STONE_OVERWORLD);
    }

    /** Advance every live ghost mine one tick. */
    @SubscribeEvent
    public static void tickGhostMines(net.neoforged.neoforge.event.tick.ServerTickEvent.Post event) {
        if (GHOST_MINES.isEmpty()) {
            return;
        }
        // A mine is removed on the tick it reports finished.
        GHOST_MINES.removeIf(GhostMine::tick);
    }

    /**
     * Is this fire on a shrine: netherrack beneath it, and below that either a shrine centre ringed
     * by gold blocks with redstone torches around the netherrack, or netherrack on two gold blocks.
     */
    private static boolean isShrine(ServerLevel world, BlockPos fire) {
        // Netherrack directly below the fire is required by both shrine forms.
        if (!world.getBlockState(fire.below()).is(Blocks.NETHERRACK)) {
            return false;
        }
        BlockPos center = fire.below(2);
        // A centre outside the tag falls back to the column form.
        if (!world.getBlockState(center).is(SHRINE_CENTER)) {
            // The column form: netherrack over two gold blocks.
            return world.getBlockState(center).is(Blocks.NETHERRACK)
                    && world.getBlockState(fire.below(3)).is(Blocks.GOLD_BLOCK)
                    && world.getBlockState(fire.below(4)).is(Blocks.GOLD_BLOCK);
        }
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // All eight neighbours of the centre, diagonals included, must be gold blocks.
                if ((dx != 0 || dz != 0) && !world.getBlockState(center.offset(dx, 0, dz)).is(Blocks.GOLD_BLOCK)) {
                    return false;
                }
            }
        }
        for (Direction d : Direction.Plane.HORIZONTAL) {
            // Redstone torches must stand on all four horizontal sides of the netherrack, one
            // below the fire.
            if (!world.getBlockState(fire.below().relative(d)).is(Blocks.REDSTONE_TORCH)) {
                return false;
            }
        }
        return true;
    }
}
