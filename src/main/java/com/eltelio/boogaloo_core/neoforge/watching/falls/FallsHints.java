/*
 * Shows hint subtitles to players who stay on one floor of the Falls. tick, given a level's
 * players and layout, maps each player's height to a stage and keeps per-UUID progress. Entering a
 * stage starts a clock, and each line appears once its configured wait from that entry has passed.
 * When a stage's lines are used up, its last line repeats on a fixed interval. Changing stage
 * restarts the clock and the count, and reset or forget drop stored progress.
 */
package com.eltelio.boogaloo_core.neoforge.watching.falls;

import com.eltelio.boogaloo_core.neoforge.watching.WatchingConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Timed hint subtitles for players who linger on a floor of the Falls.
 */
public final class FallsHints {

    /**
     * Indexed by stage; each name becomes part of that stage's translation keys.
     */
    private static final String[] STAGES = {
            "floor_1", "floor_2_trees", "floor_2", "floor_3", "floor_4"
    };
    // Lines available per stage; once all are shown, the last line repeats
    // every FALLS_HINT_REPEAT_MINUTES.
    private static final int[] LINES_PER_STAGE = {3, 3, 3, 3, 2};
    // Height above floor 1's base that still counts as its tree layer.
    static final int TREE_LAYER_HEIGHT = 28;

    /**
     * since is the game time the stage was entered, shown how many lines have appeared, lastShown
     * the game time of the latest one.
     */
    private record Progress(int stage, long since, int shown, long lastShown) {}

    private static final Map<UUID, Progress> PROGRESS = new HashMap<>();

    private FallsHints() {}

    public static void tick(ServerLevel level, List<ServerPlayer> players, SolemnFallsLayout layout) {
        if (!WatchingConfig.FALLS_HINTS.get()) return;
        long now = level.getGameTime();
        for (ServerPlayer player : players) {
            int stage = stage(layout, player.getY());
            Progress progress = PROGRESS.get(player.getUUID());
            if (progress == null || progress.stage() != stage) {
                PROGRESS.put(player.getUUID(), new Progress(stage, now, 0, 0L));
                // First sight or a stage change only starts the clock; nothing is shown this tick.
                continue;
            }
            // Stages without hint lines.
            if (stage >= LINES_PER_STAGE.length) continue;
            int lines = LINES_PER_STAGE[stage];
            long waited = now - progress.since();
            if (progress.shown() < lines) {
                List<? extends Integer> schedule = WatchingConfig.FALLS_HINT_MINUTES.get();
                // Waits count from stage entry, not from the previous line: with minutes [2, 5,
                // 10], lines appear 2400, 6000 and 12000 ticks after entering. A three-line stage
                // reads index 2, so the list needs at least three entries.
                if (waited >= minutes(schedule.get(Math.min(progress.shown(), 2)))) {
                    show(player, stage, progress.shown() + 1);
                    PROGRESS.put(player.getUUID(), new Progress(stage, progress.since(), progress.shown() + 1, now));
                }
            } else if (now - progress.lastShown() >= minutes(WatchingConfig.FALLS_HINT_REPEAT_MINUTES.get())) {
                // All lines shown: repeat the last one.
                show(player, stage, lines);
                PROGRESS.put(player.getUUID(), new Progress(stage, progress.since(), progress.shown(), now));
            }
        }
    }

    /** Which hint stage a height belongs to: floor 1 splits into its
     *  tree layer and the rest of the floor. */
    private static int stage(SolemnFallsLayout layout, double y) {
        int floor = layout.floorAt(y);
        if (floor == 0) return 0;
        // With floor 1's baseY at 100, y 120 is in its tree layer (stage 1) and y 130 gives stage
        // 2; every higher floor sits one stage above its index.
        if (floor == 1 && y < layout.floors().get(1).baseY() + TREE_LAYER_HEIGHT) return 1;
        return floor + 1;
    }

    private static long minutes(int value) {
        // Minutes to ticks at 20 ticks per second, in long arithmetic; 5 gives 6000.
        return value * 60L * 20L;
    }

    private static void show(ServerPlayer player, int stage, int line) {
        // Fade in 20 ticks, stay 100, fade out 30.
        player.connection.send(new ClientboundSetTitlesAnimationPacket(20, 100, 30));
        player.connection.send(new ClientboundSetSubtitleTextPacket(
                Component.translatable("boogaloo_core.solemn_falls.hint." + STAGES[stage] + "." + line)
                        .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC)));
        // The title packet goes last because it is what triggers the display; an empty title
        // leaves only the subtitle visible.
        player.connection.send(new ClientboundSetTitleTextPacket(Component.empty()));
    }

    public static void reset(ServerPlayer player) {
        PROGRESS.remove(player.getUUID());
    }

    public static void forget() {
        PROGRESS.clear();
    }
}
