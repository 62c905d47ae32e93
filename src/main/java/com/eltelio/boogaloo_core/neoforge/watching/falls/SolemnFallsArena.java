/*
 * Keeps each level's saved arena record (phase, exit, run counter, the layout version last built
 * and a used flag) and runs two work queues from tick. BUILD holds layout tiles and places a few
 * per tick; RESTORE holds chunks whose reset containers are refilled and whose shrine fire is put
 * out. ensureBuilt or rebuild fills BUILD, restore fills RESTORE, and tick drains BUILD fully
 * before it touches RESTORE. While work in a chunk is pending, a region ticket keeps that chunk
 * loaded, and the static TICKETED set records which tickets came from here. Finishing a build
 * saves the layout version, so after a restart ensureBuilt queues nothing for the same version.
 */
package com.eltelio.boogaloo_core.neoforge.watching.falls;

import com.eltelio.boogaloo_core.BoogalooCore;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TicketType;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.Container;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The Solemn Falls arena's persisted state — which phase it is in, the run
 * counter, and whether the floors and keypads were built yet in THIS world
 * (rebuilt whenever the layout version changed).
 */
public final class SolemnFallsArena extends SavedData {

    public enum State {IDLE, FIGHT, CLEARED}

    /**
     * Creates an empty arena when none is stored and reads a stored one through load; get hands it
     * to the level's data storage under a fixed name.
     */
    public static final Factory<SolemnFallsArena> FACTORY = new Factory<>(
            SolemnFallsArena::new, SolemnFallsArena::load, DataFixTypes.LEVEL);
    /**
     * Ticket type used to hold arena chunks loaded; tickets are ordered by the chunk's packed
     * long, and 600 is the lifespan in ticks passed to TicketType.create.
     */
    public static final TicketType<ChunkPos> TICKET = TicketType.create(
            "boogaloo_core_solemn_falls", Comparator.comparingLong(ChunkPos::toLong), 600);

    /**
     * Processor list applied while placing tiles; when the registry has no entry under this id,
     * settings returns defaults with no processors.
     */
    private static final ResourceLocation PROCESSORS = ResourceLocation.fromNamespaceAndPath("boogaloo_core", "solemn_falls_floors");
    /**
     * Cap on tiles handled per tick; fewer are placed when the head tile's chunks are not yet
     * loaded.
     */
    private static final int TILES_PER_TICK = 2;
    /**
     * How many tiles, counted from the head of BUILD, get their chunks ticketed each tick so they
     * load before their turn.
     */
    private static final int TILES_AHEAD = 4;
    /**
     * Cap on chunks whose restore work completes in one tick.
     */
    private static final int RESTORE_CHUNKS_PER_TICK = 4;

    /** Build + restore work queues. Runtime only; not saved. */
    private static final Deque<SolemnFallsLayout.Tile> BUILD = new ArrayDeque<>();
    /**
     * A chunk here that is not loaded yet is moved to the tail and retried.
     */
    private static final Deque<ChunkPos> RESTORE = new ArrayDeque<>();
    /**
     * Lets release remove only tickets that ticket added.
     */
    private static final Set<ChunkPos> TICKETED = new HashSet<>();

    /**
     * The only saved build record; an empty string means nothing has been built for any version.
     */
    private String builtVersion = "";
    /**
     * Not saved; recomputed by ensureBuilt from builtVersion and set by finishBuild.
     */
    private boolean built;
    private boolean used;
    /**
     * SolemnFallsGate stores the run each player paid for, so every bump makes all players pay the
     * gates again.
     */
    private int run;
    private State state = State.IDLE;
    private BlockPos exit = BlockPos.ZERO;
    private BlockPos bossSpawn = BlockPos.ZERO;
    private final List<BlockPos> doors = new ArrayList<>();

    public static SolemnFallsArena get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(FACTORY, "boogaloo_core_solemn_falls");
    }

    /**
     * Missing keys read as an empty string, false or zero, so an empty tag gives an unbuilt IDLE
     * arena; built and bossSpawn are left for ensureBuilt to set from the layout.
     */
    public static SolemnFallsArena load(CompoundTag tag, HolderLookup.Provider registries) {
        SolemnFallsArena arena = new SolemnFallsArena();
        arena.builtVersion = tag.getString("BuiltVersion");
        arena.used = tag.getBoolean("Used");
        arena.run = tag.getInt("Run");
        try {
            // valueOf throws for an empty or unknown name, so a missing State key ("") falls into
            // the catch and becomes IDLE.
            arena.state = State.valueOf(tag.getString("State").toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ignored) {
            arena.state = State.IDLE;
        }
        // Without an Exit key the exit stays BlockPos.ZERO.
        if (tag.contains("Exit")) {
            arena.exit = BlockPos.of(tag.getLong("Exit"));
        }
        return arena;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        // Only version, used flag, run, state name and packed exit are written; the queues, built
        // flag, boss spawn and doors are not.
        tag.putString("BuiltVersion", this.builtVersion);
        tag.putBoolean("Used", this.used);
        tag.putInt("Run", this.run);
        tag.putString("State", this.state.name());
        tag.putLong("Exit", this.exit.asLong());
        return tag;
    }

    public State state() {
        return this.state;
    }

    public void state(State state) {
        this.state = state;
        setDirty();
    }

    public BlockPos exit() {
        return this.exit;
    }

    public void exit(BlockPos exit) {
        this.exit = exit;
        setDirty();
    }

    public BlockPos bossSpawn() {
        return this.bossSpawn;
    }

    public List<BlockPos> doors() {
        return this.doors;
    }

    public boolean used() {
        return this.used;
    }

    /**
     * Marks dirty only on the change from false to true, so repeated calls write nothing new.
     */
    public void markUsed() {
        if (!this.used) {
            this.used = true;
            setDirty();
        }
    }

    /** Bumped when a build finishes and on every restore. */
    public int run() {
        return this.run;
    }

    /**
     * After a load built is false until ensureBuilt runs, so this reports not ready until then
     * even for a finished build.
     */
    public boolean ready() {
        return this.built && BUILD.isEmpty() && RESTORE.isEmpty();
    }

    /**
     * Static because the queues are shared by all arena instances, not held per level.
     */
    public static boolean rebuilding() {
        return !BUILD.isEmpty() || !RESTORE.isEmpty();
    }

    /** Rebuild when this world has no record of the current layout version. */
    public void ensureBuilt(ServerLevel level) {
        SolemnFallsLayout layout = SolemnFallsLayout.get(level.getServer());
        this.bossSpawn = layout.bossSpawn();
        this.built = layout.version().equals(this.builtVersion);
        // While BUILD still holds tiles nothing is requeued, so repeated calls during a build do
        // not restart it.
        if (!this.built && BUILD.isEmpty()) {
            rebuild(level);
        }
    }

    /** Queue every tile of the layout for placement. */
    public void rebuild(ServerLevel level) {
        SolemnFallsLayout layout = SolemnFallsLayout.get(level.getServer());
        this.bossSpawn = layout.bossSpawn();
        // Both queues start over, so a rebuild replaces any build or restore in progress.
        BUILD.clear();
        RESTORE.clear();
        BUILD.addAll(layout.tiles());
        this.built = false;
        // With the saved version cleared, a restart before the build finishes makes ensureBuilt
        // queue the whole build again.
        this.builtVersion = "";
        setDirty();
    }

    /** Queue the chunks holding reset containers and the shrine fire for restoring. */
    public void restore(ServerLevel level) {
        SolemnFallsLayout layout = SolemnFallsLayout.get(level.getServer());
        // A set queues each chunk once even when several containers or the fire share it; three
        // containers in one chunk plus the fire in another queue two chunks.
        Set<ChunkPos> chunks = new HashSet<>();
        for (SolemnFallsLayout.ResetContainer container : layout.resetContainers()) {
            chunks.add(new ChunkPos(container.pos()));
        }
        chunks.add(new ChunkPos(layout.shrineFire()));
        RESTORE.clear();
        RESTORE.addAll(chunks);
        // Bumped when the restore is queued, not when it finishes.
        this.run++;
        setDirty();
    }

    public void tick(ServerLevel level) {
        // One queue per call: RESTORE is only worked once BUILD is empty.
        if (!BUILD.isEmpty()) {
            tickBuild(level);
        } else if (!RESTORE.isEmpty()) {
            tickRestore(level);
        }
    }

    private void tickBuild(ServerLevel level) {
        SolemnFallsLayout layout = SolemnFallsLayout.get(level.getServer());
        // Ticket the chunks of the next few tiles so they load ahead of placement.
        int ahead = 0;
        // Deque iteration starts at the head, so these are the next tiles to be placed.
        for (SolemnFallsLayout.Tile tile : BUILD) {
            if (ahead++ >= TILES_AHEAD) {
                break;
            }
            for (ChunkPos chunk : chunks(tileBox(layout, tile))) {
                ticket(level, chunk);
            }
        }
        // Created on the first tile actually placed, so the registry lookup happens at most once
        // per tick and not at all when nothing is placed.
        StructurePlaceSettings settings = null;
        for (int placed = 0; placed < TILES_PER_TICK && !BUILD.isEmpty(); placed++) {
            SolemnFallsLayout.Tile tile = BUILD.peek();
            BoundingBox box = tileBox(layout, tile);
            // Only the head tile is checked, so one unloaded tile holds back all tiles behind it
            // until a later tick.
            if (!loaded(level, box)) {
                return; // not loaded yet; try again next tick
            }
            // Polled before the template lookup, so a missing template is logged once and dropped
            // rather than retried each tick; that iteration still counts toward TILES_PER_TICK.
            BUILD.poll();
            Optional<StructureTemplate> template = level.getStructureManager().get(layout.template(tile));
            if (template.isEmpty()) {
                BoogalooCore.LOGGER.error("Solemn Falls tile {} is missing", layout.template(tile));
                continue;
            }
            if (settings == null) {
                settings = settings(level);
            }
            // Empty the containers in the tile and drop their loot tables first,
            // so placing the tile again cannot re-roll their loot.
            emptyContainers(level, box);
            BlockPos origin = layout.tileOrigin(tile);
            // The origin is also the pivot; UPDATE_CLIENTS sends the changes to clients without
            // neighbour updates.
            template.get().placeInWorld(level, origin, origin, settings, level.random, Block.UPDATE_CLIENTS);
            // Tickets are dropped right after placement; a chunk shared with a tile still in the
            // look-ahead is ticketed again next tick.
            for (ChunkPos chunk : chunks(box)) {
                release(level, chunk);
            }
        }
        if (BUILD.isEmpty()) {
            finishBuild(level, layout);
        }
    }

    private void finishBuild(ServerLevel level, SolemnFallsLayout layout) {
        // Remove every loose item entity in the level.
        List<Entity> loose = new ArrayList<>();
        // Entities are collected first and discarded afterward so the level's entity list is not
        // changed while being iterated.
        for (Entity entity : level.getAllEntities()) {
            if (entity instanceof ItemEntity) {
                loose.add(entity);
            }
        }
        loose.forEach(Entity::discard);
        SolemnFallsKeypads.setAll(level, layout);
        // Tile templates are only needed once: evict them from the structure cache.
        for (SolemnFallsLayout.Tile tile : layout.tiles()) {
            level.getStructureManager().remove(layout.template(tile));
        }
        // Saving the version marks this world built, so ensureBuilt queues nothing after a
        // restart.
        this.builtVersion = layout.version();
        this.built = true;
        this.used = false;
        // Bumping run here makes every player pay the gates again after a rebuild.
        this.run++;
        setDirty();
    }

    private void tickRestore(ServerLevel level) {
        SolemnFallsLayout layout = SolemnFallsLayout.get(level.getServer());
        // Groups the layout's reset containers by chunk so each polled chunk finds its containers
        // in one lookup.
        Map<ChunkPos, List<SolemnFallsLayout.ResetContainer>> byChunk = new LinkedHashMap<>();
        for (SolemnFallsLayout.ResetContainer container : layout.resetContainers()) {
            byChunk.computeIfAbsent(new ChunkPos(container.pos()), chunk -> new ArrayList<>()).add(container);
        }
        int done = 0;
        int checked = 0;
        // size limits the loop to one pass over the queue as it stood; with 6 chunks queued and
        // none loaded, 6 are polled, all 6 go back, and done stays 0.
        int size = RESTORE.size();
        while (!RESTORE.isEmpty() && done < RESTORE_CHUNKS_PER_TICK && checked < size) {
            ChunkPos chunk = RESTORE.poll();
            checked++;
            // Ticketed on every visit so an unloaded chunk starts loading; the ticket is released
            // only after the chunk's work is done.
            ticket(level, chunk);
            if (level.getChunkSource().getChunkNow(chunk.x, chunk.z) == null) {
                RESTORE.add(chunk); // not loaded yet; check again next tick
                continue;
            }
            for (SolemnFallsLayout.ResetContainer container : byChunk.getOrDefault(chunk, List.of())) {
                refill(level, container);
            }
            // Only fire is removed; any other block at the shrine position stays.
            if (new ChunkPos(layout.shrineFire()).equals(chunk)
                    && level.getBlockState(layout.shrineFire()).is(BlockTags.FIRE)) {
                level.setBlock(layout.shrineFire(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
            release(level, chunk);
            done++;
        }
        // used clears only when the whole queue has drained, which can take several ticks.
        if (RESTORE.isEmpty()) {
            this.used = false;
            setDirty();
        }
    }

    /** Detach the loot table, then refill the container from the saved items. */
    private static void refill(ServerLevel level, SolemnFallsLayout.ResetContainer reset) {
        BlockEntity blockEntity = level.getBlockEntity(reset.pos());
        // A missing or non-container block entity is logged and skipped.
        if (!(blockEntity instanceof Container container)) {
            BoogalooCore.LOGGER.warn("Solemn Falls reset: no container at {}; run /boogaloo_core watching falls rebuild", reset.pos());
            return;
        }
        if (blockEntity instanceof RandomizableContainer randomizable) {
            // With the table still set, the container would roll loot when next opened, on top of
            // the saved items.
            randomizable.setLootTable(null);
        }
        container.clearContent();
        for (String snbt : reset.items()) {
            try {
                CompoundTag tag = TagParser.parseTag(snbt);
                // Each entry is one stack in SNBT with its slot in a byte Slot key; a missing key
                // reads as slot 0.
                int slot = tag.getByte("Slot");
                // A stack that parses to nothing is skipped silently; malformed SNBT is caught and
                // logged, and the remaining items are still restored.
                ItemStack.parse(level.registryAccess(), tag).ifPresent(stack -> container.setItem(slot, stack));
            } catch (Exception e) {
                BoogalooCore.LOGGER.error("Solemn Falls reset: bad item {} at {}", snbt, reset.pos(), e);
            }
        }
        // Marks the block entity changed so the refilled contents are saved with its chunk.
        blockEntity.setChanged();
    }

    /**
     * Floors are cut into tileSize squares, with the last tile in a row clipped to the floor edge:
     * tileSize 48, width 100, tile x 2 gives min(48, 100 - 96) = 4 blocks wide; the box spans the
     * floor's full height.
     */
    private static BoundingBox tileBox(SolemnFallsLayout layout, SolemnFallsLayout.Tile tile) {
        SolemnFallsLayout.Floor floor = layout.floors().get(tile.floor());
        BlockPos origin = layout.tileOrigin(tile);
        int width = Math.min(layout.tileSize(), floor.width() - tile.x() * layout.tileSize());
        int length = Math.min(layout.tileSize(), floor.length() - tile.z() * layout.tileSize());
        return BoundingBox.fromCorners(origin, origin.offset(width - 1, floor.height() - 1, length - 1));
    }

    /**
     * Shifting right by 4 turns block coordinates into chunk coordinates and floors negatives (-1
     * maps to chunk -1); x from 10 to 40 covers chunks 0, 1 and 2.
     */
    private static List<ChunkPos> chunks(BoundingBox box) {
        List<ChunkPos> chunks = new ArrayList<>();
        for (int cx = box.minX() >> 4; cx <= box.maxX() >> 4; cx++) {
            for (int cz = box.minZ() >> 4; cz <= box.maxZ() >> 4; cz++) {
                chunks.add(new ChunkPos(cx, cz));
            }
        }
        return chunks;
    }

    private static boolean loaded(ServerLevel level, BoundingBox box) {
        for (ChunkPos chunk : chunks(box)) {
            // getChunkNow returns null instead of loading, so this check never loads chunks
            // itself.
            if (level.getChunkSource().getChunkNow(chunk.x, chunk.z) == null) {
                return false;
            }
        }
        return true;
    }

    public static void ticket(ServerLevel level, ChunkPos chunk) {
        // Recorded before the ticket is added so release can find it.
        TICKETED.add(chunk);
        level.getChunkSource().addRegionTicket(TICKET, chunk, 1, chunk);
    }

    public static void release(ServerLevel level, ChunkPos chunk) {
        // A chunk never ticketed here, or already released, is left alone.
        if (TICKETED.remove(chunk)) {
            level.getChunkSource().removeRegionTicket(TICKET, chunk, 1, chunk);
        }
    }

    private static void emptyContainers(ServerLevel level, BoundingBox box) {
        ServerChunkCache source = level.getChunkSource();
        for (ChunkPos chunkPos : chunks(box)) {
            LevelChunk chunk = source.getChunkNow(chunkPos.x, chunkPos.z);
            // tickBuild calls this only after loaded confirmed the tile's chunks, so this skip
            // does not trigger there.
            if (chunk == null) {
                continue;
            }
            // Iterates a copy of the block entities; only those inside the box are touched, since
            // one chunk can hold parts of several tiles.
            for (BlockEntity blockEntity : new ArrayList<>(chunk.getBlockEntities().values())) {
                if (!box.isInside(blockEntity.getBlockPos())) {
                    continue;
                }
                // The two checks are independent: a block entity can be randomizable, a container,
                // or both.
                if (blockEntity instanceof RandomizableContainer randomizable) {
                    randomizable.setLootTable(null);
                }
                if (blockEntity instanceof Container container) {
                    container.clearContent();
                }
            }
        }
    }

    private static StructurePlaceSettings settings(ServerLevel level) {
        StructurePlaceSettings settings = new StructurePlaceSettings();
        level.registryAccess().registryOrThrow(Registries.PROCESSOR_LIST).getOptional(PROCESSORS)
                .map(StructureProcessorList::list)
                .ifPresent(list -> list.forEach(settings::addProcessor));
        return settings;
    }

    /** Clears the runtime-only queues and tickets. */
    public static void forget() {
        // Only in-memory records are cleared; the level's chunk source is not called.
        BUILD.clear();
        RESTORE.clear();
        TICKETED.clear();
    }
}
