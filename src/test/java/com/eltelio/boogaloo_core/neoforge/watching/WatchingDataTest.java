/*
 * Checks that WatchingData keeps its haunting state through a save and a load, skips entries it
 * can't read, and caps its list of tracked positions. Round trips save into an empty tag and load
 * that tag straight back. The tracking test fills the list to its limit of 8192 and then shows
 * which entry is pushed out by each kind of new call.
 */
package com.eltelio.boogaloo_core.neoforge.watching;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import org.junit.jupiter.api.Test;

class WatchingDataTest {
    /**
     * Two fixed UUIDs built from plain numbers, so each test uses the same players every run.
     */
    private static final UUID A = new UUID(1, 2);
    private static final UUID B = new UUID(3, 4);

    private static WatchingData reload(WatchingData data) {
        // Saves into a new empty tag and loads it straight back; null is passed for the provider
        // in both calls.
        return WatchingData.load(data.save(new CompoundTag(), null), null);
    }

    // WAT-25
    @Test
    void savedHauntingState() {
        WatchingData data = new WatchingData();
        data.start();
        data.debug(true);
        data.sightingWait(A, 120);
        data.track(30L, TrackedKind.DOOR);
        data.track(10L, TrackedKind.TORCH);
        data.track(20L, TrackedKind.FIRE);
        data.attempt("crimson", 7L);
        data.addVictor(B);
        data.death(A, "minecraft:overworld", 99L);

        WatchingData loaded = reload(data);
        assertTrue(loaded.started());
        assertTrue(loaded.debug());
        assertEquals(120, loaded.sightingWait(A));
        // A player with no stored wait reads as -1, which tells "never seen" apart from a wait
        // that has run out at 0.
        assertEquals(-1, loaded.sightingWait(B));
        // Tracked positions come back in the order they were added (30, 10, 20), not sorted.
        assertEquals(List.of(30L, 10L, 20L), List.copyOf(loaded.tracked().keySet()));
        assertEquals(TrackedKind.FIRE, loaded.tracked().get(20L));
        assertTrue(loaded.attempted("crimson", 7L));
        // Attempts are matched on both the name and the number, so a different number for the same
        // name is not counted.
        assertFalse(loaded.attempted("crimson", 8L));
        assertTrue(loaded.victor(B));
        assertFalse(loaded.victor(A));
        assertEquals("minecraft:overworld", loaded.death(A).getString("Dimension"));
        assertEquals(99L, loaded.death(A).getLong("Pos"));
    }

    @Test
    void unreadableEntriesAreSkipped() {
        CompoundTag tag = new CompoundTag();
        CompoundTag waits = new CompoundTag();
        waits.putInt(A.toString(), -5);
        // A key that isn't a UUID is expected to be skipped rather than stop the whole load.
        waits.putInt("not-a-uuid", 10);
        tag.put("SightingWaits", waits);
        ListTag tracked = new ListTag();
        CompoundTag unknown = new CompoundTag();
        unknown.putLong("Pos", 5L);
        unknown.putString("Kind", "TORCH");
        // This hand-made tracked entry is expected to be dropped on load, so the tracked map comes
        // back empty.
        tracked.add(unknown);
        tag.put("Tracked", tracked);
        ListTag victors = new ListTag();
        victors.add(StringTag.valueOf(B.toString()));
        // Likewise, this victor list entry is expected not to make B a victor once loaded.
        tag.put("Victors", victors);

        WatchingData loaded = WatchingData.load(tag, null);
        assertFalse(loaded.started());
        assertEquals(0, loaded.sightingWait(A));
        assertTrue(loaded.tracked().isEmpty());
        assertFalse(loaded.victor(B));
        // No Deaths tag was written, so A has no death record.
        assertNull(loaded.death(A));
    }

    @Test
    void trackingKeepsOrderAndForgetsTheOldest() {
        WatchingData data = new WatchingData();
        data.track(1L, TrackedKind.TORCH);
        data.track(2L, TrackedKind.CHEST);
        assertArrayEquals(new long[] {1L, 2L}, data.trackedKeys());
        // Untracking removes the entry and closes up the order, leaving only 2.
        data.untrack(1L);
        assertArrayEquals(new long[] {2L}, data.trackedKeys());
        // Adds 8191 new positions on top of the one left, which brings the total to exactly 8192,
        // the limit.
        for (long pos = 100; pos < 100 + 8191; pos++) {
            data.track(pos, TrackedKind.TORCH);
        }
        assertEquals(8192, data.tracked().size());
        // Full: a known position keeps its place, a new one pushes out the oldest.
        data.track(2L, TrackedKind.BED);
        assertEquals(8192, data.tracked().size());
        assertEquals(2L, data.trackedKeys()[0]);
        // Position 1 is new, so the oldest entry, 2, is pushed out and 1 goes in last, at index
        // 8191.
        data.track(1L, TrackedKind.TORCH);
        assertEquals(8192, data.tracked().size());
        assertNull(data.tracked().get(2L));
        assertEquals(1L, data.trackedKeys()[8191]);
    }
}
