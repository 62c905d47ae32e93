/*
 * Once a second, finds the volcano islands in the overworld from their concentric-ring structure
 * placement plus an optional overlay context, and respawns the boss near a living player when the
 * last one is missing or has been dead long enough. Each island has one Entry, keyed by its start
 * chunk and stored in saved data. Hoards are split in two steps: tryHoard and planHoard work out
 * every pile block once per island and push them onto a static queue. drainHoard, called on every
 * tick before the 20-tick gate, places at most 600 of those blocks per tick. On the boss's death,
 * onDeath stamps the defeat time on matching entries, then gives the fang and the victory
 * advancement to participants, the killer, or nearby players, dropping the fang when nobody
 * qualifies.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import com.bda.common.entity.boss.RedDeathEntity;
import com.bda.common.worldgen.BDAWorldgenTypes;
import com.bda.common.worldgen.volcano.RedDeathVolcanoBiomeOverlay;
import com.bda.common.worldgen.volcano.RedDeathVolcanoPiece;
import com.bda.common.worldgen.volcano.RedDeathVolcanoStructure;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Spawns and respawns the Red Death on the BDA volcano islands, places its coin hoard, and
 * awards the island advancements and the Red Death fang.
 */
public final class BdaIslandQueens {
    /**
     * Seven full day cycles of 24000 ticks, measured against overworld game time; for example, a
     * defeat at tick 1,000,000 makes the island due again at 1,168,000.
     */
    private static final long RESPAWN_TICKS = 168000L;
    /**
     * Squared horizontal distance from an island center within which a living player lets a due
     * respawn happen; squared so it compares directly with horizontalDistanceSq without a square
     * root.
     */
    private static final double ARRIVAL_RANGE_SQ = 560D * 560D;
    /**
     * Squared horizontal distance from any known center that earns the landfall advancement.
     */
    private static final double LANDFALL_RANGE_SQ = 330D * 330D;

    /**
     * Resolved through the item registry on each use; an unregistered id gives an empty stack,
     * which every fang path checks before giving or dropping it.
     */
    private static final ResourceLocation FANG =
            ResourceLocation.fromNamespaceAndPath("kubejs", "red_death_fang");
    /**
     * If either advancement id is unknown to the server, its lookup returns null and that award is
     * skipped.
     */
    private static final ResourceLocation DRAGON_ISLAND =
            ResourceLocation.fromNamespaceAndPath("bda", "academy/dragon_island");
    private static final ResourceLocation THE_RED_DEATH =
            ResourceLocation.fromNamespaceAndPath("bda", "academy/the_red_death");
    private static final ResourceLocation RED_DEATH =
            ResourceLocation.fromNamespaceAndPath("bda", "red_death");

    /**
     * planHoard gives up on the whole hoard if any of the three pile blocks resolves to air.
     */
    private static final ResourceLocation GOLD_PILE =
            ResourceLocation.fromNamespaceAndPath("iceandfire", "gold_pile");
    private static final ResourceLocation SILVER_PILE =
            ResourceLocation.fromNamespaceAndPath("iceandfire", "silver_pile");
    /** Range for the fang fallback award when no participant or killer is known. */
    private static final double FANG_FALLBACK_RANGE_SQ = 400D * 400D;
    private static final ResourceLocation COPPER_PILE =
            ResourceLocation.fromNamespaceAndPath("iceandfire", "copper_pile");
    /**
     * Radius in blocks for mound centers and for the chunk-load check; scatter piles reach a
     * little further, up to 109 blocks.
     */
    private static final int HOARD_SPREAD = 90;
    /**
     * Number of mounds tried per hoard; mounds may overlap, and the first claim on a column wins.
     */
    private static final int HOARD_MOUNDS = 140;
    /**
     * Scatter attempts, not placed piles: columns already claimed or rejected by addPiles are
     * simply dropped.
     */
    private static final int HOARD_SCATTER = 2500;
    /**
     * A column is skipped when its ground height is more than this many blocks above or below the
     * beach.
     */
    private static final int HOARD_HEIGHT_TOLERANCE = 40;
    /**
     * Caps the world edits per tick so a plan of thousands of blocks is spread over many ticks.
     */
    private static final int HOARD_BLOCKS_PER_TICK = 600;

    /**
     * Squared horizontal distance from the beach that a living player must be within before the
     * hoard is planned.
     */
    private static final double HOARD_RANGE_SQ = 160D * 160D;
    /**
     * Shared by every island: addPiles appends in plan order, and drainHoard consumes from the
     * front.
     */
    private static final java.util.ArrayDeque<HoardBlock> HOARD_QUEUE =
            new java.util.ArrayDeque<>();

    private BdaIslandQueens() {}

    /**
     * Runs after each server tick, but only on the overworld: the hoard queue drains on every
     * tick, and the island work runs only on ticks whose game time is a multiple of 20.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        ServerLevel level = server.overworld();
        // Called before the 20-tick gate so queued piles keep appearing on every tick, not just
        // once a second.
        drainHoard(level);
        if (level.getGameTime() % 20L != 0L) return;
        // If the overworld biome source is not a BdaIslandHolder, nothing below runs: no spawns,
        // no hoards, no landfall.
        if (!(level.getChunkSource().getGenerator().getBiomeSource() instanceof BdaIslandHolder holder)) {
            return;
        }
        // Both biome holders must resolve before they are stored; until then this is retried every
        // second.
        if (holder.boogalooCore$islandBiome() == null) {
            Registry<Biome> biomes = level.registryAccess().registryOrThrow(Registries.BIOME);
            Optional<Holder.Reference<Biome>> island =
                    biomes.getHolder(BDAWorldgenTypes.RED_DEATH_VOLCANO_BIOME_KEY);
            Optional<Holder.Reference<Biome>> gate =
                    biomes.getHolder(BDAWorldgenTypes.HELHEIMS_GATE_BIOME_KEY);
            if (island.isPresent() && gate.isPresent()) {
                holder.boogalooCore$setIslandBiomes(island.get(), gate.get());
            }
        }

        List<ChunkPos> islands = islands(level);
        List<BlockPos> centers = new ArrayList<>();
        Data data = Data.get(server);
        // The overlay's center joins the landfall list whatever its dimension, but its hoard is
        // only tried when that dimension is the overworld, keyed by the overlay's start chunk.
        RedDeathVolcanoBiomeOverlay.context(server).ifPresent(context -> {
            centers.add(context.center());
            if (context.dimension() == level.dimension()) {
                tryHoard(level, data, data.entry(context.startChunk()), context.center(), context.beachSpawn());
            }
        });
        for (ChunkPos island : islands) {
            BlockPos center = center(level, island);
            centers.add(center);
            Entry entry = data.entry(island);
            // Uses the same shape seed as the volcano piece, so the hoard sits on the beach the
            // structure actually generated.
            BlockPos hoardBeach = RedDeathVolcanoPiece.beachSpawn(center,
                    RedDeathVolcanoStructure.shapeSeed(level.getSeed(), island.x, island.z),
                    level.getMaxBuildHeight());
            tryHoard(level, data, entry, center, hoardBeach);
            // Due when no boss was ever recorded, or when a defeat is recorded and the respawn
            // time has passed; a live boss has defeatedAt -1 and so is never due.
            boolean due = entry.boss == null
                    || (entry.defeatedAt >= 0L && level.getGameTime() - entry.defeatedAt >= RESPAWN_TICKS);
            if (!due) continue;
            BlockPos beach = RedDeathVolcanoPiece.beachSpawn(center,
                    RedDeathVolcanoStructure.shapeSeed(level.getSeed(), island.x, island.z),
                    level.getMaxBuildHeight());
            // A respawn needs a living player within 560 blocks of the center and a loaded beach;
            // otherwise it is retried on a later second.
            boolean observed = level.players().stream().anyMatch(candidate ->
                    candidate.isAlive() && horizontalDistanceSq(candidate, center) <= ARRIVAL_RANGE_SQ);
            if (observed && level.isLoaded(beach)) {
                // The entry only changes if the entity was actually added; defeatedAt returns to
                // -1 so the next respawn waits for this boss to die.
                spawn(level, center, beach).ifPresent(id -> {
                    entry.boss = id;
                    entry.defeatedAt = -1L;
                    data.setDirty();
                });
            }
        }

        // Landfall goes to any player near an island center.
        AdvancementHolder landfall = server.getAdvancements().get(DRAGON_ISLAND);
        // Each player gets at most one award per pass, since the loop breaks at the first center
        // in range.
        if (landfall != null) {
            for (ServerPlayer player : level.players()) {
                for (BlockPos center : centers) {
                    if (horizontalDistanceSq(player, center) <= LANDFALL_RANGE_SQ) {
                        player.getAdvancements().award(landfall, "done");
                        break;
                    }
                }
            }
        }
    }

    /**
     * Reacts only to a RedDeathEntity dying in a server level.
     */
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof RedDeathEntity boss)
                || !(boss.level() instanceof ServerLevel level)) return;
        MinecraftServer server = level.getServer();
        Data data = Data.get(server);
        // Every entry recording this UUID is marked, using overworld time because the respawn
        // check compares against overworld time.
        for (Entry entry : data.entries.values()) {
            if (boss.getUUID().equals(entry.boss)) {
                entry.defeatedAt = server.overworld().getGameTime();
                data.setDirty();
            }
        }
        // A set, so a killer who is also a registered participant gets only one fang.
        Set<UUID> recipients = new HashSet<>(boss.registeredParticipantIds());
        if (event.getSource().getEntity() instanceof ServerPlayer killer) {
            recipients.add(killer.getUUID());
        }
        // Without participants or a killer, nearby players get the fang; failing that it is dropped.
        if (recipients.isEmpty()) {
            // This fallback measures full 3D distance, unlike the horizontal checks elsewhere, and
            // leaves out spectators and dead players.
            for (ServerPlayer nearby : level.players()) {
                if (nearby.isAlive() && !nearby.isSpectator()
                        && nearby.distanceToSqr(boss) <= FANG_FALLBACK_RANGE_SQ) {
                    recipients.add(nearby.getUUID());
                }
            }
        }
        // With still nobody to receive it, a single fang drops at the boss's position.
        if (recipients.isEmpty()) {
            ItemStack dropped = new ItemStack(BuiltInRegistries.ITEM.get(FANG));
            if (!dropped.isEmpty()) boss.spawnAtLocation(dropped);
        }
        AdvancementHolder victory = server.getAdvancements().get(THE_RED_DEATH);
        for (UUID id : recipients) {
            // Recipients who are not online are skipped and get neither fang nor advancement.
            ServerPlayer player = server.getPlayerList().getPlayer(id);
            if (player == null) continue;
            ItemStack fang = new ItemStack(BuiltInRegistries.ITEM.get(FANG));
            // A fresh stack per player; if the inventory cannot take all of it, what is left is
            // dropped at the player.
            if (!fang.isEmpty() && !player.getInventory().add(fang)) player.drop(fang, false);
            if (victory != null) player.getAdvancements().award(victory, "done");
        }
    }

    /**
     * Plans an island's hoard at most once, and only when a player is near and the surrounding
     * chunks are loaded; each gate that fails is retried on a later second.
     */
    private static void tryHoard(ServerLevel level, Data data, Entry entry,
                                 BlockPos center, BlockPos beach) {
        if (entry.hoard) return;
        // Placed only once a player is near enough to matter.
        boolean near = level.players().stream().anyMatch(player -> player.isAlive()
                && horizontalDistanceSq(player, beach) <= HOARD_RANGE_SQ);
        if (!near) return;
        // Wait until every chunk around the beach is loaded.
        for (int dx = -HOARD_SPREAD; dx <= HOARD_SPREAD; dx += 16) {
            for (int dz = -HOARD_SPREAD; dz <= HOARD_SPREAD; dz += 16) {
                if (dx * dx + dz * dz <= 9604
                        && !level.isLoaded(beach.offset(dx, 0, dz))) {
                    return; // retried on a later tick
                }
            }
        }
        // The flag is set straight after planning and saved as hoard_v2, so the same island is not
        // planned again.
        planHoard(level, beach);
        entry.hoard = true;
        data.setDirty();
    }

    /**
     * Pops up to 600 queued blocks; a block whose position is unloaded or no longer replaceable is
     * discarded, not requeued. UPDATE_CLIENTS sends the change to clients without updating
     * neighbours.
     */
    private static void drainHoard(ServerLevel level) {
        for (int i = 0; i < HOARD_BLOCKS_PER_TICK && !HOARD_QUEUE.isEmpty(); i++) {
            HoardBlock block = HOARD_QUEUE.poll();
            if (level.isLoaded(block.pos()) && level.getBlockState(block.pos()).canBeReplaced()) {
                level.setBlock(block.pos(), block.state(), Block.UPDATE_CLIENTS);
            }
        }
    }

    /**
     * Plans mounds of metal piles around the beach, then a loose scatter of small piles,
     * all placed at the ground height near the beach.
     */
    private static void planHoard(ServerLevel level, BlockPos beach) {
        Block[] metals = new Block[] {
            BuiltInRegistries.BLOCK.get(GOLD_PILE),
            BuiltInRegistries.BLOCK.get(SILVER_PILE),
            BuiltInRegistries.BLOCK.get(COPPER_PILE)
        };
        for (Block metal : metals) {
            // A missing pile block resolves to air, and the hoard is abandoned rather than placed
            // with a gap.
            if (metal == Blocks.AIR) return;
        }
        // Uses the level's live random source, so the layout differs on each run and does not
        // follow from the world seed.
        RandomSource random = level.random;
        // Columns already given piles, keyed by packed block x and z; only columns that pass all
        // of addPiles's checks are recorded.
        Map<Long, Integer> columns = new HashMap<>();
        for (int i = 0; i < HOARD_MOUNDS; i++) {
            // The square root of a uniform value spreads mound centers evenly over the disc's
            // area, not bunched toward the beach.
            double spread = Math.sqrt(random.nextDouble()) * HOARD_SPREAD;
            double angle = random.nextDouble() * Math.PI * 2D;
            int cx = beach.getX() + (int) Math.round(Math.cos(angle) * spread);
            int cz = beach.getZ() + (int) Math.round(Math.sin(angle) * spread);
            // Mounds close to the beach are wider and taller; rim mounds stay low.
            double closeness = 1D - spread / HOARD_SPREAD;
            // At the rim (closeness 0) the radius is 2 to 5; at the beach it reaches up to 15. For
            // example, spread 45 gives closeness 0.5 and a radius of 4.5 to 10.
            double radius = 2D + random.nextDouble() * 3D + closeness * (5D + random.nextDouble() * 5D);
            // At the rim the peak is 4 to 10 layers; near the beach it can reach 46.
            double peak = 4D + closeness * (16D + random.nextDouble() * 20D) + random.nextDouble() * 6D;
            Block metal = pickMetal(random, metals);
            int r = (int) Math.ceil(radius);
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    // d is distance from the mound center as a fraction of the radius; columns
                    // outside the circle are skipped.
                    double d = Math.sqrt(dx * dx + dz * dz) / radius;
                    if (d > 1D) continue;
                    // A paraboloid falloff with jitter of plus or minus 1; for example, peak 20 at
                    // d = 0.5 gives about 15 layers, give or take one.
                    int layers = (int) Math.round((1D - d * d) * peak + random.nextDouble() * 2D - 1D);
                    // Near the edge the rounded height can be zero or less, and such columns get
                    // no pile.
                    if (layers > 0) {
                        addPiles(level, beach, columns, cx + dx, cz + dz, layers, metal);
                    }
                }
            }
        }
        // Loose scatter of small piles around the beach.
        for (int i = 0; i < HOARD_SCATTER; i++) {
            // Radius is uniform from 4 to just under 109 blocks, so the scatter is denser near the
            // beach than at the edge.
            double spread = 4D + random.nextDouble() * (HOARD_SPREAD + 15);
            double angle = random.nextDouble() * Math.PI * 2D;
            int x = beach.getX() + (int) Math.round(Math.cos(angle) * spread);
            int z = beach.getZ() + (int) Math.round(Math.sin(angle) * spread);
            addPiles(level, beach, columns, x, z, 1 + random.nextInt(3), pickMetal(random, metals));
        }
    }

    /**
     * Returns the first metal (gold as planHoard orders them) with 60% chance, the second with 25%
     * and the third with 15%.
     */
    private static Block pickMetal(RandomSource random, Block[] metals) {
        float roll = random.nextFloat();
        return roll < 0.60F ? metals[0] : roll < 0.85F ? metals[1] : metals[2];
    }

    /** Queues {@code layers} pile levels, one block at a time, onto the column top. */
    private static void addPiles(ServerLevel level, BlockPos beach, Map<Long, Integer> columns,
                                 int x, int z, int layers, Block metal) {
        // ChunkPos.asLong is used here only to pack block x and z into one key.
        long key = ChunkPos.asLong(x, z);
        if (columns.containsKey(key)) return;
        // The heightmap gives the first open block above the top motion-blocking block, ignoring
        // leaves.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        // Skip columns too far above or below the beach.
        if (Math.abs(y - beach.getY()) > HOARD_HEIGHT_TOLERANCE) return;
        BlockPos pos = new BlockPos(x, y, z);
        BlockState below = level.getBlockState(pos.below());
        // The pile needs a replaceable spot, a sturdy top face below it, and no fluid below.
        if (!level.getBlockState(pos).canBeReplaced()
                || !below.isFaceSturdy(level, pos.below(), Direction.UP)
                || !below.getFluidState().isEmpty()) return;
        // The chosen block needs an integer property named layers; otherwise the column gets
        // nothing.
        if (!(metal.getStateDefinition().getProperty("layers") instanceof IntegerProperty property)) {
            return;
        }
        // The column is claimed only here, after every check has passed, so a rejected column can
        // still be tried by a later mound or scatter.
        columns.put(key, layers);
        // Map the requested height onto real blocks (8 layers per block): e.g. 20 layers
        // become 8 + 8 + a 4 on top.
        int height = 0;
        while (layers > 0) {
            int here = Math.min(8, layers);
            // Replaceability is checked again when the block is drained, since the world may
            // change while it waits in the queue.
            HOARD_QUEUE.add(new HoardBlock(pos.above(height),
                    metal.defaultBlockState().setValue(property, here)));
            layers -= here;
            height++;
        }
    }

    private record HoardBlock(BlockPos pos, BlockState state) {}

    /**
     * Returns island start chunks from BdaDragonIslands.resolve for the first concentric-ring
     * placement whose ring positions are computed; it returns an empty list if the structure is
     * not registered or no such placement exists.
     */
    private static List<ChunkPos> islands(ServerLevel level) {
        Registry<Structure> structures = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
        Optional<Holder.Reference<Structure>> structure =
                structures.getHolder(BDAWorldgenTypes.RED_DEATH_VOLCANO_STRUCTURE_KEY);
        if (structure.isEmpty()) return List.of();
        ChunkGeneratorStructureState state = level.getChunkSource().getGeneratorState();
        for (StructurePlacement placement : state.getPlacementsForStructure(structure.get())) {
            if (placement instanceof ConcentricRingsStructurePlacement rings
                    && state.getRingPositionsFor(rings) != null) {
                return BdaDragonIslands.resolve(state, rings);
            }
        }
        return List.of();
    }

    /**
     * Moves the boss to the beach before finalizeSpawn and configureArena, then moves it again
     * with its resting yaw. It is made persistent and its UUID is returned only if the level
     * accepted it.
     */
    private static Optional<UUID> spawn(ServerLevel level, BlockPos center, BlockPos beach) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(RED_DEATH);
        if (!(type.create(level) instanceof RedDeathEntity boss)) return Optional.empty();
        boss.moveTo(beach.getX() + 0.5D, beach.getY(), beach.getZ() + 0.5D, 0F, 0F);
        boss.finalizeSpawn(level, level.getCurrentDifficultyAt(beach), MobSpawnType.COMMAND, null);
        boss.configureArena(center, beach);
        float yaw = boss.restingYaw();
        boss.moveTo(beach.getX() + 0.5D, beach.getY(), beach.getZ() + 0.5D, yaw, 0F);
        boss.setEncounterYaw(yaw);
        boss.setPersistenceRequired();
        return level.addFreshEntity(boss) ? Optional.of(boss.getUUID()) : Optional.empty();
    }

    /**
     * Uses the middle block of the start chunk at sea level plus 2, capped below the build height;
     * for example, sea level 63 gives y 65.
     */
    private static BlockPos center(ServerLevel level, ChunkPos island) {
        int y = Math.min(level.getMaxBuildHeight() - 1, level.getChunkSource().getGenerator().getSeaLevel() + 2);
        return new BlockPos(island.getMiddleBlockX(), y, island.getMiddleBlockZ());
    }

    /**
     * Squared distance in x and z only, from the player to the middle of the block.
     */
    private static double horizontalDistanceSq(ServerPlayer player, BlockPos center) {
        double dx = player.getX() - (center.getX() + 0.5D);
        double dz = player.getZ() - (center.getZ() + 0.5D);
        return dx * dx + dz * dz;
    }

    /**
     * Per-island state: boss is null until a spawn succeeds, defeatedAt is -1 while no defeat is
     * recorded, and hoard marks a planned hoard.
     */
    private static final class Entry {
        UUID boss;
        long defeatedAt = -1L;
        boolean hoard;
    }

    /**
     * Stored in the overworld's data storage; island keys are ChunkPos longs written as decimal
     * strings.
     */
    private static final class Data extends SavedData {
        private static final String NAME = "boogaloo_core_dragon_islands";
        private static final SavedData.Factory<Data> FACTORY =
                new SavedData.Factory<>(Data::new, Data::load, null);
        private final Map<Long, Entry> entries = new HashMap<>();

        static Data get(MinecraftServer server) {
            return server.overworld().getDataStorage().computeIfAbsent(FACTORY, NAME);
        }

        /**
         * Creates entries lazily without marking the data dirty, so an unused new entry is saved
         * only when something else calls setDirty.
         */
        Entry entry(ChunkPos island) {
            return entries.computeIfAbsent(island.toLong(), key -> new Entry());
        }

        private static Data load(CompoundTag tag, HolderLookup.Provider registries) {
            Data data = new Data();
            CompoundTag islands = tag.getCompound("islands");
            for (String key : islands.getAllKeys()) {
                CompoundTag island = islands.getCompound(key);
                Entry entry = new Entry();
                // The boss is restored only when present, keeping null to mean never spawned.
                if (island.hasUUID("boss")) entry.boss = island.getUUID("boss");
                entry.defeatedAt = island.getLong("defeated_at");
                entry.hoard = island.getBoolean("hoard_v2");
                data.entries.put(Long.parseLong(key), entry);
            }
            return data;
        }

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
            CompoundTag islands = new CompoundTag();
            // Every entry is written, even an empty one, with the same keys that load reads back.
            entries.forEach((key, entry) -> {
                CompoundTag island = new CompoundTag();
                if (entry.boss != null) island.putUUID("boss", entry.boss);
                island.putLong("defeated_at", entry.defeatedAt);
                island.putBoolean("hoard_v2", entry.hoard);
                islands.put(Long.toString(key), island);
            });
            tag.put("islands", islands);
            return tag;
        }
    }
}
