package com.eltelio.boogaloo_core.neoforge.lucky;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/** Per-player, in-memory history of the last {@value #SIZE} Lucky Block outcomes. */
public final class LuckyHistory {
    public static final int SIZE = 12;
    /**
     * The most extra rolls made while the roll is a recent outcome.
     */
    public static final int REROLLS = 3;

    /**
     * Concurrent map for the per-player entry; each deque is locked on its own when changed.
     */
    private static final Map<UUID, Deque<ResourceLocation>> RECENT = new ConcurrentHashMap<>();

    private LuckyHistory() {
    }

    public static boolean isRecent(Player player, ResourceLocation id) {
        // Reads the deque without its lock, so it may race with remember on the same player.
        Deque<ResourceLocation> recent = RECENT.get(player.getUUID());
        return recent != null && recent.contains(id);
    }

    /** Newest first; a repeat hoists its outcome to the top and pushes the oldest out. */
    public static void remember(Player player, ResourceLocation id) {
        Deque<ResourceLocation> recent = RECENT.computeIfAbsent(player.getUUID(), uuid -> new ArrayDeque<>());
        synchronized (recent) {
            // Removing first keeps ids unique, so a repeat moves to the front and does not take up
            // two places.
            recent.remove(id);
            recent.addFirst(id);
            while (recent.size() > SIZE) {
                recent.removeLast();
            }
        }
    }

    /** Newest first (for {@code /boogaloo_core lucky last}). */
    public static List<ResourceLocation> recent(Player player) {
        Deque<ResourceLocation> recent = RECENT.get(player.getUUID());
        // Returns a snapshot copy, so later changes do not affect the caller's list.
        return recent == null ? List.of() : List.copyOf(recent);
    }

    public static void clear(Player player) {
        // Drops the whole entry; the next remember starts a fresh deque.
        RECENT.remove(player.getUUID());
    }
}
