/*
 * Drives scripted events inside DimDoors pocket dimensions. tickPlayer is called per player with
 * the current level, a chance multiplier and an atmosphere flag. It records each player's last
 * position and pocket, detects arrival in a new room, and may schedule a trespass or shrine 40
 * game ticks ahead in a pending list. It may also toggle a nearby door. The server tick handler
 * runs due entries once and removes them. The trespass event uses spotAhead, and so does shrine,
 * which also uses clear. All three maps and lists are static, keyed by player UUID, and emptied on
 * server stop.
 */
package com.eltelio.boogaloo_core.neoforge.watching;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.Container;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Effects for DimDoors pocket dimensions, detected by their {@code dimdoors:} namespace (limbo excluded):
 *
 * <ul>
 *   <li>Personal pockets: on entering a room, a trespass may follow — a sign ahead, torches and
 *       lanterns swapped for redstone torches and soul lanterns, a turned item frame.</li>
 *   <li>Dungeon pockets: on entering a room, a shrine may appear ahead, with a tracked fire,
 *       an optional chest and a spawned watcher.</li>
 *   <li>Anywhere in a pocket: a nearby door may swing on its own.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "boogaloo_core")
public final class WatchingPockets {
    private enum Action { TRESPASS, SHRINE }
    // Actions run at the given game time, 40 ticks after the room entry that scheduled them.
    private record Pending(UUID player, Action action, long at) {}

    /**
     * Each player's position when tickPlayer last saw them in a pocket.
     */
    private static final Map<UUID, Vec3> LAST_POSITION = new HashMap<>();
    /**
     * Path of the pocket dimension the player was last seen in; a change counts as a new room.
     */
    private static final Map<UUID, String> LAST_DIMENSION = new HashMap<>();
    /**
     * Scheduled actions; entries are removed once their time has passed.
     */
    private static final List<Pending> PENDING = new ArrayList<>();

    private WatchingPockets() {}

    private static boolean pocket(ServerLevel level) {
        return level.dimension().location().getNamespace().equals("dimdoors")
                && !level.dimension().location().getPath().equals("limbo");
    }

    public static void tickPlayer(ServerLevel level, ServerPlayer player, double multiplier, boolean atmosphere) {
        if (!pocket(level)) {
            // Forgetting the player outside pockets makes the next pocket tick count as an
            // arrival.
            LAST_POSITION.remove(player.getUUID());
            LAST_DIMENSION.remove(player.getUUID());
            return;
        }
        String dimension = level.dimension().location().getPath();

        // A new room: first tick seen in a pocket, a different pocket dimension, or a jump of more than 128 blocks.
        Vec3 last = LAST_POSITION.put(player.getUUID(), player.position());
        String lastDimension = LAST_DIMENSION.put(player.getUUID(), dimension);
        // The squared distance is compared with 128² = 16384; a jump of 130 blocks gives 16900 and
        // counts as arriving.
        boolean arrived = last == null || !dimension.equals(lastDimension) || last.distanceToSqr(player.position()) > 128 * 128;
        if (arrived && WatchingDirector.data(level.getServer()).started()) {
            // At most one action is scheduled per arrival, and only once the director reports it
            // has started; personal pockets roll for trespass and dungeon pockets roll for a
            // shrine.
            if (dimension.equals("personal_pockets") && WatchingConfig.TRESPASS.roll(level.random, multiplier)) {
                PENDING.add(new Pending(player.getUUID(), Action.TRESPASS, level.getGameTime() + 40));
            } else if (dimension.equals("dungeon_pockets") && WatchingConfig.DUNGEON_SHRINE.roll(level.random, multiplier)) {
                PENDING.add(new Pending(player.getUUID(), Action.SHRINE, level.getGameTime() + 40));
            }
        }
        // Atmosphere applies in any pocket dimension.
        if (atmosphere && WatchingConfig.GHOST_DIMENSIONAL_DOORS.roll(level.random, multiplier)) ghostDoor(level, player);
    }

    @SubscribeEvent
    public static void tick(ServerTickEvent.Post event) {
        if (PENDING.isEmpty()) return;
        MinecraftServer server = event.getServer();
        // The due time is compared against the overworld's game time.
        long now = server.overworld().getGameTime();
        var iterator = PENDING.iterator();
        while (iterator.hasNext()) {
            Pending pending = iterator.next();
            if (pending.at() > now) continue;
            // The entry is removed before acting, so each action is tried only once.
            iterator.remove();
            ServerPlayer player = server.getPlayerList().getPlayer(pending.player());
            // If the player has gone offline or left the pockets, the action is dropped.
            if (player == null || !(player.level() instanceof ServerLevel level) || !pocket(level)) continue;
            if (pending.action() == Action.TRESPASS) trespass(level, player);
            else shrine(level, player);
        }
    }

    /** Toggles a random nearby door open or shut. */
    private static void ghostDoor(ServerLevel level, ServerPlayer player) {
        List<BlockPos> doors = new ArrayList<>();
        BlockPos center = player.blockPosition();
        // Scans a 21×7×21 box around the player's block.
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-10, -3, -10), center.offset(10, 3, 10))) {
            BlockState state = level.getBlockState(pos);
            // Only lower halves are collected, so each two-block door is counted once.
            if (state.is(BlockTags.DOORS) && state.hasProperty(BlockStateProperties.OPEN)
                    && state.getValue(DoorBlock.HALF) == DoubleBlockHalf.LOWER) {
                doors.add(pos.immutable());
            }
        }
        if (doors.isEmpty()) return;
        BlockPos door = doors.get(level.random.nextInt(doors.size()));
        // cycle flips OPEN, so an open door shuts and a shut one opens.
        level.setBlock(door, level.getBlockState(door).cycle(BlockStateProperties.OPEN), 10);
        level.playSound(null, door, SoundEvents.WOODEN_DOOR_OPEN,
                SoundSource.BLOCKS, 0.8f, 0.7f);
    }

    private static BlockPos spotAhead(ServerLevel level, ServerPlayer player, int min, int max) {
        for (int attempt = 0; attempt < 16; attempt++) {
            // For yaw θ, cos(θ+90°) = −sin θ and sin(θ+90°) = cos θ, which is the horizontal look
            // vector; the random term widens that heading by up to ±0.8 rad.
            double angle = Math.toRadians(player.getYRot() + 90) + (level.random.nextDouble() - 0.5) * 1.6;
            // The distance is uniform in [min, max), e.g. [3, 6) for signs.
            double distance = min + level.random.nextDouble() * (max - min);
            BlockPos around = BlockPos.containing(player.getX() + Math.cos(angle) * distance, player.getY(),
                    player.getZ() + Math.sin(angle) * distance);
            // Up to 16 headings are tried; null means none gave a floor within 3 blocks.
            BlockPos floor = WatchingDirector.floorNear(level, around, 3);
            if (floor != null) return floor;
        }
        return null;
    }

    /**
     * Places a sign ahead of the player, swaps nearby torches for redstone torches and lanterns for
     * soul lanterns, turns a random nearby item frame, and plays a cave sound.
     */
    private static void trespass(ServerLevel level, ServerPlayer player) {
        BlockPos sign = spotAhead(level, player, 3, 6);
        if (sign != null) WatchingSigns.place(level, sign, player);

        BlockPos center = player.blockPosition();
        // A 25×11×25 box, extending 4 blocks below the player and 6 above.
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-12, -4, -12), center.offset(12, 6, 12))) {
            BlockState state = level.getBlockState(pos);
            if (state.is(Blocks.TORCH)) {
                level.setBlock(pos, Blocks.REDSTONE_TORCH.defaultBlockState(), Block.UPDATE_ALL);
            } else if (state.is(Blocks.WALL_TORCH)) {
                // The replacements copy facing, hanging and waterlogged from the old state, so
                // wall torches and lanterns keep their placement.
                level.setBlock(pos, Blocks.REDSTONE_WALL_TORCH.defaultBlockState()
                        .setValue(BlockStateProperties.HORIZONTAL_FACING, state.getValue(BlockStateProperties.HORIZONTAL_FACING)), Block.UPDATE_ALL);
            } else if (state.is(Blocks.LANTERN)) {
                level.setBlock(pos, Blocks.SOUL_LANTERN.defaultBlockState()
                        .setValue(BlockStateProperties.HANGING, state.getValue(BlockStateProperties.HANGING))
                        .setValue(BlockStateProperties.WATERLOGGED, state.getValue(BlockStateProperties.WATERLOGGED)), Block.UPDATE_ALL);
            }
        }

        List<ItemFrame> frames =
                level.getEntitiesOfClass(ItemFrame.class, player.getBoundingBox().inflate(12));
        if (!frames.isEmpty()) {
            var frame = frames.get(level.random.nextInt(frames.size()));
            // Turns one item frame inside the player's box, grown by 12 blocks, by two rotation
            // steps.
            frame.setRotation(frame.getRotation() + 2);
        }
        level.playSound(null, player.blockPosition(), SoundEvents.AMBIENT_CAVE.value(),
                SoundSource.AMBIENT, 0.8f, 0.6f);
    }

    private static void shrine(ServerLevel level, ServerPlayer player) {
        // Each attempt calls spotAhead, so up to 12 × 16 headings are sampled; if every attempt
        // fails, no shrine and no watcher appear.
        for (int attempt = 0; attempt < 12; attempt++) {
            BlockPos base = spotAhead(level, player, 4, 9);
            // base is the lowest air level above a floor, as clear requires.
            if (base == null || !clear(level, base)) continue;

            // Lays a 3×3 gold pad with mossy cobblestone at the centre, at the base level.
            for (int x = -1; x <= 1; x++) {
                for (int z = -1; z <= 1; z++) {
                    level.setBlock(base.offset(x, 0, z), (x == 0 && z == 0
                            ? Blocks.MOSSY_COBBLESTONE : Blocks.GOLD_BLOCK).defaultBlockState(), Block.UPDATE_ALL);
                }
            }
            BlockPos netherrack = base.above();
            level.setBlock(netherrack, Blocks.NETHERRACK.defaultBlockState(), Block.UPDATE_ALL);
            for (Direction direction : Direction.Plane.HORIZONTAL) {
                // Four redstone torches surround the netherrack on the level above the pad.
                level.setBlock(netherrack.relative(direction), Blocks.REDSTONE_TORCH.defaultBlockState(), Block.UPDATE_ALL);
            }
            BlockPos fire = netherrack.above();
            level.setBlock(fire, Blocks.FIRE.defaultBlockState(), Block.UPDATE_ALL);
            // The fire's packed position is stored as tracked FIRE in the director's data.
            WatchingDirector.data(level).track(fire.asLong(), TrackedKind.FIRE);

            // A distance of 2 puts the chest just outside the 3×3 pad; the chest is skipped unless
            // that spot is air over a solid block.
            BlockPos chest = base.relative(Direction.Plane.HORIZONTAL.getRandomDirection(level.random), 2);
            if (level.getBlockState(chest).isAir() && level.getBlockState(chest.below()).isSolid()) {
                level.setBlock(chest, Blocks.CHEST.defaultBlockState()
                        .setValue(ChestBlock.FACING, player.getDirection().getOpposite()), Block.UPDATE_ALL);
                if (level.getBlockEntity(chest) instanceof Container container) {
                    WatchingEnvironment.donate(level, chest, container);
                }
            }
            level.playSound(null, fire, WatchingSounds.WARNING.get(), SoundSource.AMBIENT, 1f, 0.8f);
            // Falls back to a creeping spawn when a stalking one cannot be made.
            if (!WatchingDirector.spawn(player, WatchingEntity.Mode.STALKING)) {
                WatchingDirector.spawn(player, WatchingEntity.Mode.CREEPING);
            }
            // Returns after the first shrine that is built.
            return;
        }
    }

    /**
     * Each of the nine columns around base must stand on a solid block and have air in its three
     * blocks: the pad, netherrack and fire levels.
     */
    private static boolean clear(ServerLevel level, BlockPos base) {
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                BlockPos pos = base.offset(x, 0, z);
                if (!level.getBlockState(pos.below()).isSolid()) return false;
                for (int y = 0; y < 3; y++) {
                    if (!level.getBlockState(pos.above(y)).isAir()) return false;
                }
            }
        }
        return true;
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        // Clears all per-player state so a new server session starts empty.
        LAST_POSITION.clear();
        LAST_DIMENSION.clear();
        PENDING.clear();
    }
}
