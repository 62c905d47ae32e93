package com.eltelio.boogaloo_core.neoforge.watching;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;

/** Server-level persistent profile for Watching: global pacing, tracked positions, and records for every player. */
public final class WatchingData extends SavedData {
    /**
     * Built fresh by the no-argument constructor when nothing is stored, otherwise read through
     * load; the LEVEL data-fix type is applied to the stored tag before load sees it.
     */
    public static final Factory<WatchingData> FACTORY =
            new Factory<>(WatchingData::new, WatchingData::load, DataFixTypes.LEVEL);

    /** True once the start day has been reached. Persisted with the world. */
    private boolean started;
    /** Whether operators receive messages when ambient Watching entities appear. */
    private boolean debug;
    /** Tracked positions of each kind, oldest first, capped so they cannot grow without limit. */
    private final Map<Long, TrackedKind> tracked = new LinkedHashMap<>();
    /** The tracked positions as primitive longs, cached until the map changes. */
    private long[] trackedKeys;
    /** The game day when each spontaneous manifestation was last attempted, keyed by kind. */
    private final Map<String, Long> attemptedDay = new HashMap<>();
    /** Players marked as victors. */
    private final Set<UUID> victors = new HashSet<>();
    /** Each player's last death dimension and position. */
    private final Map<UUID, CompoundTag> deaths = new HashMap<>();
    /** Each player's countdown in seconds to the next ordinary sighting. */
    private final Map<UUID, Integer> sightingWaits = new HashMap<>();

    /**
     * Entries that cannot be read are skipped rather than failing the whole load: bad UUID keys
     * are dropped, negative waits are clamped to zero, and unknown kinds are left out.
     */
    public static WatchingData load(CompoundTag tag, HolderLookup.Provider registries) {
        WatchingData data = new WatchingData();
        data.started = tag.getBoolean("Started");
        data.debug = tag.getBoolean("Debug");
        CompoundTag waits = tag.getCompound("SightingWaits");
        for (String key : waits.getAllKeys()) {
            try {
                data.sightingWaits.put(UUID.fromString(key), Math.max(0, waits.getInt(key)));
            } catch (IllegalArgumentException ignored) {}
        }
        // The list order is kept because the map is insertion-ordered, so the oldest position
        // stays first and is still the first one evicted after a reload.
        ListTag blocks = tag.getList("Tracked", Tag.TAG_COMPOUND);
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag block = blocks.getCompound(i);
            TrackedKind kind = TrackedKind.byId(block.getString("Kind"));
            if (kind != null) {
                data.tracked.put(block.getLong("Pos"), kind);
            }
        }
        CompoundTag attempts = tag.getCompound("AttemptedDay");
        for (String key : attempts.getAllKeys()) {
            data.attemptedDay.put(key, attempts.getLong(key));
        }
        // Each victor is stored as a four-int array; entries of any other tag type are filtered
        // out by the typed getList.
        ListTag victors = tag.getList("Victors", Tag.TAG_INT_ARRAY);
        for (Tag victor : victors) {
            data.victors.add(NbtUtils.loadUUID(victor));
        }
        CompoundTag deaths = tag.getCompound("Deaths");
        for (String key : deaths.getAllKeys()) {
            try {
                data.deaths.put(UUID.fromString(key), deaths.getCompound(key));
            } catch (IllegalArgumentException ignored) {}
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putBoolean("Started", started);
        tag.putBoolean("Debug", debug);
        CompoundTag waits = new CompoundTag();
        sightingWaits.forEach((id, seconds) -> waits.putInt(id.toString(), seconds));
        tag.put("SightingWaits", waits);
        // Written in map order so that load rebuilds the same oldest-first sequence.
        ListTag blocks = new ListTag();
        tracked.forEach((pos, kind) -> {
            CompoundTag block = new CompoundTag();
            block.putLong("Pos", pos);
            block.putString("Kind", kind.id());
            blocks.add(block);
        });
        tag.put("Tracked", blocks);
        CompoundTag attempts = new CompoundTag();
        attemptedDay.forEach(attempts::putLong);
        tag.put("AttemptedDay", attempts);
        ListTag victorList = new ListTag();
        for (UUID victor : victors) {
            victorList.add(NbtUtils.createUUID(victor));
        }
        tag.put("Victors", victorList);
        CompoundTag deathTag = new CompoundTag();
        deaths.forEach((id, death) -> deathTag.put(id.toString(), death));
        tag.put("Deaths", deathTag);
        return tag;
    }

    // ── global state ─────────────────────────────────────────────────────────

    public boolean started() {
        return started;
    }

    /** Seconds remaining before an ordinary player can receive another sighting; negative means a wait was never assigned. */
    public int sightingWait(UUID player) {
        // A player never seen gets -1, which the director treats as "assign a wait" rather than
        // "ready now"; zero alone means ready.
        return sightingWaits.getOrDefault(player, -1);
    }

    public void sightingWait(UUID player, int seconds) {
        sightingWaits.put(player, seconds);
        setDirty();
    }

    public boolean debug() {
        return debug;
    }

    /** Marks the world as started. */
    public void start() {
        started = true;
        setDirty();
    }

    public void debug(boolean value) {
        debug = value;
        setDirty();
    }

    // ── tracked positions and attempts ───────────────────────────────────────

    public Map<Long, TrackedKind> tracked() {
        // The live map is returned; changing it directly bypasses the trackedKeys cache reset and
        // setDirty, so callers should go through track and untrack.
        return tracked;
    }

    /** The tracked positions, rebuilt only when the map changes. */
    public long[] trackedKeys() {
        // The cached array is shared with callers, so it must not be modified; it is rebuilt after
        // any change to the key set.
        if (trackedKeys == null) {
            trackedKeys = tracked.keySet().stream().mapToLong(Long::longValue).toArray();
        }
        return trackedKeys;
    }

    public void track(long position, TrackedKind kind) {
        // Eviction only happens for a new key: re-tracking a known position at the cap just
        // updates its kind and keeps its place in the order.
        if (tracked.size() >= 8192 && !tracked.containsKey(position)) {
            // Forget the oldest entry rather than growing without bound.
            tracked.remove(tracked.keySet().iterator().next());
            trackedKeys = null;
        }
        // Reference comparison on the kind, so the cache is cleared when the key is new or the
        // kind changed; an identical re-put keeps the cached array.
        if (tracked.put(position, kind) != kind) {
            trackedKeys = null;
        }
        setDirty();
    }

    public void untrack(long position) {
        if (tracked.remove(position) != null) {
            trackedKeys = null;
            setDirty();
        }
    }

    public boolean attempted(String kind, long day) {
        // Attempts are remembered per kind for one day only; any other day, including an
        // unrecorded kind, reads as not attempted.
        return attemptedDay.getOrDefault(kind, -1L) == day;
    }

    public void attempt(String kind, long day) {
        attemptedDay.put(kind, day);
        setDirty();
    }

    // ── victors and death locations ──────────────────────────────────────────

    public boolean victor(UUID player) {
        return victors.contains(player);
    }

    public void addVictor(UUID player) {
        if (victors.add(player)) {
            setDirty();
        }
    }

    public void removeVictor(UUID player) {
        if (victors.remove(player)) {
            setDirty();
        }
    }

    /**
     * Overwrites any earlier record, so only the most recent death per player is kept.
     */
    public void death(UUID player, String dimension, long pos) {
        CompoundTag death = new CompoundTag();
        death.putString("Dimension", dimension);
        death.putLong("Pos", pos);
        deaths.put(player, death);
        setDirty();
    }

    public CompoundTag death(UUID player) {
        return deaths.get(player);
    }

    public void clearDeath(UUID player) {
        if (deaths.remove(player) != null) {
            setDirty();
        }
    }
}
