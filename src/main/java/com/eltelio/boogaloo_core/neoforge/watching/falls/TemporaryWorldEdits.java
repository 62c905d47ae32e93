/*
 * Records temporary block placements and gravity flips, then undoes them when due: on each server
 * tick, at player login and logout, and at shutdown. Block edits are kept in each level's
 * SavedData, while gravity flips live only in the overworld's data, so pending undos survive a
 * restart. set and flipGravity add records, and restore and tickGravity remove the due ones. ARENA
 * takes ownership over MORPH when both touch the same position or entity, and the owning Source
 * decides the setBlock flags and how carefully an undo is done.
 */
package com.eltelio.boogaloo_core.neoforge.watching.falls;

import com.eltelio.anthology.gravity.GravityApi;
import com.eltelio.anthology.gravity.GravityDirection;
import com.eltelio.anthology.gravity.GravityTransition;
import com.eltelio.boogaloo_core.neoforge.compat.MorphCompatConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "boogaloo_core")
public final class TemporaryWorldEdits {
    /**
     * Each constant holds the update flags passed to setBlock and whether its edits are careful. A
     * careful edit skips unloaded chunks and unbreakable blocks, and is undone only if the block
     * still holds the state that was placed.
     */
    public enum Source {
        ARENA(3, false),
        MORPH(18, true);

        private final int flags;
        private final boolean careful;

        Source(int flags, boolean careful) {
            this.flags = flags;
            this.careful = careful;
        }

        /**
         * Unknown or empty names read from saved data fall back to MORPH, so every loaded record
         * gets a source.
         */
        private static Source byName(String name) {
            for (Source source : values()) if (source.name().equals(name)) return source;
            return MORPH;
        }
    }

    /**
     * A flip whose entity can't be found is kept for this many ticks past its restore time, then
     * dropped.
     */
    private static final long FORGET_UNFOUND_AFTER = 24000L;
    private static final String NAME = "boogaloo_core_temporary_edits";

    private TemporaryWorldEdits() {}

    /**
     * ARENA is always allowed; MORPH follows its config switch, read on each call.
     */
    public static boolean enabled(Source source) {
        return source != Source.MORPH || MorphCompatConfig.WORLD_EDITS.get();
    }

    public static boolean gravityEnabled(Source source) {
        return source != Source.MORPH || MorphCompatConfig.GRAVITY_FLIPS.get();
    }

    /**
     * Returns false with no change when the source is switched off, when a careful source targets
     * an unloaded position, or when the position holds a block entity.
     */
    public static boolean set(ServerLevel level, BlockPos pos, BlockState state, int ticks, Source source) {
        if (!enabled(source) || source.careful && !level.isLoaded(pos) || level.getBlockEntity(pos) != null) return false;

        Data data = data(level);
        long key = pos.asLong();
        Edit previous = data.edits.get(key);
        BlockState current = level.getBlockState(pos);
        // Only a first careful edit checks hardness, because a negative destroy speed marks an
        // unbreakable block.
        if (source.careful && previous == null && current.getDestroySpeed(level, pos) < 0) return false;

        // A re-edit keeps the first edit's original block and sequence number, so the undo
        // restores the block from before any edit. The restore time is reset to now plus the new
        // ticks, not extended.
        BlockState original = previous == null ? current : previous.original();
        long seq = previous == null ? data.nextSeq++ : previous.seq();
        // ARENA sticks once it touches a position. For example, MORPH then ARENA, or the reverse,
        // gives owner ARENA, whose undo uses ARENA's flags and skips the current-block check.
        Source owner = previous == null ? source : previous.source() == Source.ARENA || source == Source.ARENA ? Source.ARENA : source;
        data.edits.put(key, new Edit(original, state, level.getGameTime() + ticks, seq, owner));
        data.setDirty();
        level.setBlock(pos, state, owner.flags);
        return true;
    }

    public static boolean changed(ServerLevel level, BlockPos pos) {
        Data data = data(level);
        return !data.edits.isEmpty() && data.edits.containsKey(pos.asLong());
    }

    public static boolean pending(ServerLevel level, Source source) {
        for (Edit edit : data(level).edits.values()) {
            if (edit.source() == source) return true;
        }
        return false;
    }

    /**
     * force skips the loaded check, so careful edits in unloaded chunks are also undone now.
     */
    public static void restoreAll(ServerLevel level, Source source) {
        restore(level, source, Long.MAX_VALUE, true);
    }

    /**
     * A null source matches every source. Due entries are gathered into a list first so the map
     * can be changed while the list is walked.
     */
    private static void restore(ServerLevel level, Source source, long before, boolean force) {
        Data data = data(level);
        if (data.edits.isEmpty()) return;
        List<Map.Entry<Long, Edit>> due = new ArrayList<>();
        for (Map.Entry<Long, Edit> entry : data.edits.entrySet()) {
            Edit edit = entry.getValue();
            if ((source == null || edit.source() == source) && edit.restoreAt() <= before) due.add(entry);
        }
        if (due.isEmpty()) return;
        // Sorting newest first unwinds stacked edits in reverse; sequences 4, 7 and 9 restore as
        // 9, 7, 4.
        due.sort(Comparator.<Map.Entry<Long, Edit>>comparingLong(candidate -> candidate.getValue().seq()).reversed());

        for (Map.Entry<Long, Edit> entry : due) {
            BlockPos pos = BlockPos.of(entry.getKey());
            Edit edit = entry.getValue();
            if (edit.source().careful) {
                // Without force, an unloaded careful edit stays in the map and is retried on a
                // later tick.
                if (!force && !level.isLoaded(pos)) continue;
                // The block is put back only if it still holds exactly the placed state; otherwise
                // the record is dropped and the block is left alone.
                if (level.getBlockState(pos) == edit.placed()) level.setBlock(pos, edit.original(), edit.source().flags);
            } else {
                level.setBlock(pos, edit.original(), edit.source().flags);
            }
            data.edits.remove(entry.getKey());
        }
        data.setDirty();
    }

    /**
     * The flip is recorded by UUID in the overworld's data, whatever level the entity is in. Only
     * a first flip calls the gravity API; a repeat flip only updates the record.
     */
    public static void flipGravity(Entity entity, int ticks, Source source) {
        if (!gravityEnabled(source) || !(entity.level() instanceof ServerLevel level)) return;

        Data data = data(level.getServer().overworld());
        Flip previous = data.flips.get(entity.getUUID());
        if (previous == null) {
            GravityApi.setForcedGravityDirection(entity, GravityDirection.UP, new GravityTransition(8));
        }
        Source owner = previous != null && previous.source() == Source.ARENA ? Source.ARENA : source;
        long until = level.getServer().overworld().getGameTime() + ticks;
        // A repeat flip can only extend the time. With a previous restore time of 1000, now 500
        // and ticks 100, until is max(600, 1000) = 1000.
        if (previous != null) until = Math.max(until, previous.restoreAt());
        data.flips.put(entity.getUUID(), new Flip(until, owner));
        data.setDirty();
    }

    /**
     * Gravity is cleared only if a flip was recorded for this entity here.
     */
    public static void clearGravity(Entity entity) {
        if (!(entity.level() instanceof ServerLevel level)) return;

        Data data = data(level.getServer().overworld());
        if (data.flips.remove(entity.getUUID()) != null) {
            GravityApi.clearForcedGravity(entity);
            data.setDirty();
        }
    }

    /**
     * Flips whose entity can't be found now stay recorded and are left for tickGravity.
     */
    public static void clearGravity(MinecraftServer server, Source source) {
        Data data = data(server.overworld());
        Iterator<Map.Entry<UUID, Flip>> iterator = data.flips.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Flip> entry = iterator.next();
            if (source != null && entry.getValue().source() != source) continue;
            Entity entity = find(server, entry.getKey());
            if (entity == null) continue;

            GravityApi.clearForcedGravity(entity);
            iterator.remove();
            data.setDirty();
        }
    }

    /**
     * Checks the player list first, then each level.
     */
    private static Entity find(MinecraftServer server, UUID id) {
        ServerPlayer player = server.getPlayerList().getPlayer(id);
        if (player != null) return player;
        for (ServerLevel level : server.getAllLevels()) {
            Entity entity = level.getEntity(id);
            if (entity != null) return entity;
        }
        return null;
    }

    /**
     * Due times are compared against overworld game time, the same clock flipGravity used to set
     * them.
     */
    private static void tickGravity(MinecraftServer server) {
        Data data = data(server.overworld());
        if (data.flips.isEmpty()) return;

        long now = server.overworld().getGameTime();
        Iterator<Map.Entry<UUID, Flip>> iterator = data.flips.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Flip> entry = iterator.next();
            if (entry.getValue().restoreAt() > now) continue;

            Entity entity = find(server, entry.getKey());
            // With restoreAt 1000, a missing entity's record is kept at tick 20000 and dropped at
            // tick 25000, since 24000 ticks have then passed.
            if (entity == null && now - entry.getValue().restoreAt() < FORGET_UNFOUND_AFTER) continue;
            if (entity != null) GravityApi.clearForcedGravity(entity);
            iterator.remove();
            data.setDirty();
        }
    }

    @SubscribeEvent
    public static void tick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        for (ServerLevel level : server.getAllLevels()) {
            Data data = data(level);
            // Not forced, so careful edits in unloaded chunks wait for a later tick.
            if (!data.edits.isEmpty()) restore(level, null, level.getGameTime(), false);
        }
        tickGravity(server);
    }

    @SubscribeEvent
    public static void loggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Clears a player's recorded flip at login and, below, at logout.
        if (event.getEntity() instanceof ServerPlayer player) clearGravity(player);
    }

    @SubscribeEvent
    public static void loggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) clearGravity(player);
    }

    /**
     * Undoes every edit whatever its due time, except careful ones in unloaded chunks, which stay
     * saved; then clears flips on every entity still findable.
     */
    @SubscribeEvent
    public static void stopping(ServerStoppingEvent event) {
        MinecraftServer server = event.getServer();
        for (ServerLevel level : server.getAllLevels()) {
            restore(level, null, Long.MAX_VALUE, false);
        }
        clearGravity(server, null);
    }

    private static Data data(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(Data.FACTORY, NAME);
    }

    /**
     * A pending undo: the state to put back, the state placed, the due game tick, its ordering
     * number and the owning source.
     */
    private record Edit(BlockState original, BlockState placed, long restoreAt, long seq, Source source) {}

    private record Flip(long restoreAt, Source source) {}

    private static final class Data extends SavedData {
        private static final Factory<Data> FACTORY = new Factory<>(Data::new, Data::load, null);

        /**
         * The map is keyed by BlockPos.asLong, and its insertion order sets the order in which
         * save writes edits.
         */
        private final Map<Long, Edit> edits = new LinkedHashMap<>();
        private final Map<UUID, Flip> flips = new HashMap<>();
        /**
         * Counts up for each first edit at a position and is saved, so order numbers keep growing
         * across restarts.
         */
        private long nextSeq;

        /**
         * Block states are read through the block registry, and flip entries without an Id are
         * skipped.
         */
        private static Data load(CompoundTag tag, HolderLookup.Provider registries) {
            Data data = new Data();
            HolderLookup.RegistryLookup<Block> blocks = registries.lookupOrThrow(Registries.BLOCK);
            data.nextSeq = tag.getLong("NextSeq");
            ListTag edits = tag.getList("Edits", Tag.TAG_COMPOUND);
            for (int i = 0; i < edits.size(); i++) {
                CompoundTag edit = edits.getCompound(i);
                data.edits.put(edit.getLong("Pos"), new Edit(
                    NbtUtils.readBlockState(blocks, edit.getCompound("Original")),
                    NbtUtils.readBlockState(blocks, edit.getCompound("Placed")),
                    edit.getLong("RestoreAt"), edit.getLong("Seq"), Source.byName(edit.getString("Source"))));
            }
            ListTag flips = tag.getList("Flips", Tag.TAG_COMPOUND);
            for (int i = 0; i < flips.size(); i++) {
                CompoundTag flip = flips.getCompound(i);
                if (flip.hasUUID("Id")) data.flips.put(flip.getUUID("Id"), new Flip(flip.getLong("RestoreAt"), Source.byName(flip.getString("Source"))));
            }
            return data;
        }

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
            tag.putLong("NextSeq", nextSeq);
            ListTag edits = new ListTag();
            this.edits.forEach((pos, edit) -> {
                CompoundTag entry = new CompoundTag();
                entry.putLong("Pos", pos);
                entry.put("Original", NbtUtils.writeBlockState(edit.original()));
                entry.put("Placed", NbtUtils.writeBlockState(edit.placed()));
                entry.putLong("RestoreAt", edit.restoreAt());
                entry.putLong("Seq", edit.seq());
                entry.putString("Source", edit.source().name());
                edits.add(entry);
            });
            tag.put("Edits", edits);
            ListTag flips = new ListTag();
            this.flips.forEach((id, flip) -> {
                CompoundTag entry = new CompoundTag();
                entry.putUUID("Id", id);
                entry.putLong("RestoreAt", flip.restoreAt());
                entry.putString("Source", flip.source().name());
                flips.add(entry);
            });
            tag.put("Flips", flips);
            return tag;
        }
    }
}
