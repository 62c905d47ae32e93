/*
 * Runs a timed arena fight around one player. start builds a glass dome layer by layer through the
 * scheduler, drops in a randomly chosen champion group after a delay, and runs a loop that updates
 * the boss bar and enforces the time limit. The per-owner State in ACTIVE is shared by all of
 * these scheduled callbacks, and its ended flag tells late callbacks to do nothing. The arena
 * closes through end, which is reached from the death hooks, the timeout or an empty spawn. end
 * tears the dome down top first and, on a win, places a loot chest at the centre.
 */
package com.eltelio.boogaloo_core.neoforge.lucky.show;

import com.eltelio.boogaloo_core.neoforge.relic.RelicFx;
import com.eltelio.boogaloo_core.neoforge.relic.RelicScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/**
 * THE ARENA CHALLENGE. A glass dome is grown around the tripper, wired to the
 * {@link ShowBlocks} system. A champion drops in, wears a boss bar, and is caged for
 * 90 seconds. Slay it and the glass vanishes and a chest with the arena reward loot
 * table appears at the centre.
 */
final class Arena {
    private Arena() {}

    /**
     * Written into each champion's persistent data under "boogaloo_core.show"; end removes it
     * again from champions that are still alive.
     */
    static final String KIND = "arena_champion";

    private static final int RADIUS = 9;    // cage 9 blocks out; roof at +5
    private static final int HEIGHT = 5;
    /**
     * Counted in callbacks of the timeout loop in start; the loop calls end(state, false) once its
     * counter reaches this value.
     */
    private static final int DURATION = 1800;
    private static final String REWARD = "boogaloo_core:lucky/arena_reward";

    /**
     * count copies of the entity id are spawned side by side in a two-wide grid.
     */
    private record Champion(String id, int count) {}

    private static final List<Champion> CHAMPIONS = List.of(
            new Champion("iceandfire:cyclops", 1),
            new Champion("wan_ancient_beasts:eater", 1),
            new Champion("iceandfire:troll", 1),
            new Champion("antarchy:mantis", 3),
            new Champion("antarchy:alpha_mantis", 1),
            new Champion("antarchy:emperor_scorpion", 1),
            new Champion("antarchy:hercules_beetle", 2),
            new Champion("antarchy:basilisk", 1),
            new Champion("antarchy:molevore", 1));

    /**
     * One per owner and shared by every scheduled callback of that arena. Once ended is true,
     * callbacks that run later return without acting.
     */
    static final class State {
        final UUID owner;
        final ServerLevel level;
        final BlockPos center;
        final List<Mob> champions = new ArrayList<>();
        final ServerBossEvent bar;
        boolean ended;

        State(UUID owner, ServerLevel level, BlockPos center, ServerBossEvent bar) {
            this.owner = owner;
            this.level = level;
            this.center = center;
            this.bar = bar;
        }

        /**
         * Key under which ShowBlocks records the dome's panes, so end and stopAll can find exactly
         * this arena's glass.
         */
        String group() {
            return "arena:" + owner;
        }
    }

    /**
     * Keyed by player UUID, so each player can have at most one arena open at a time.
     */
    private static final Map<UUID, State> ACTIVE = new HashMap<>();

    static State active(UUID owner) {
        return ACTIVE.get(owner);
    }

    /**
     * Looks the block up by registry id and uses vanilla tinted glass when that id is not
     * registered.
     */
    private static Block glass() {
        return RelicFx.block("securitycraft:reinforced_glass")
                .orElse(Blocks.TINTED_GLASS);
    }

    // ── the rite ───────────────────────────────────────────────────────────

    static void start(ServerPlayer player, ServerLevel level, BlockPos origin) {
        UUID owner = player.getUUID();
        // A second trigger while an arena is open is ignored, which keeps the one-State-per-owner
        // rule of ACTIVE.
        if (ACTIVE.containsKey(owner)) {
            return;
        }
        LuckyShows.begin(owner, "arena");
        // The dome is centred on the player's own block position, not on origin.
        BlockPos center = player.blockPosition();
        ServerBossEvent bar = new ServerBossEvent(
                Component.translatable("show.boogaloo_core.arena.bar"),
                BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS);
        bar.addPlayer(player);
        State state = new State(owner, level, center, bar);
        ACTIVE.put(owner, state);

        ShowKit.title(player,
                Component.translatable("show.boogaloo_core.arena.title")
                        .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD), null);
        RelicFx.sound(level, player, "minecraft:block.bell.use",
                SoundEvents.BELL_BLOCK, 2.0F, 0.6F);

        // The dome: a cylinder shell, one layer per 4 ticks, climbing from the floor. Every
        // pane is registered to the arena group so it can be removed again later.
        ShowBlocks blocks = ShowBlocks.get(level.getServer());
        Block glass = glass();
        // Builds six layers (dy 0 to 5) at delays 0, 4, … 20. Layers 0 to 4 are walls and layer 5
        // is the roof.
        for (int layer = 0; layer <= HEIGHT; layer++) {
            final int dy = layer;
            RelicScheduler.later(layer * 4, () -> {
                if (state.ended) {
                    return;
                }
                for (int dx = -RADIUS - 1; dx <= RADIUS + 1; dx++) {
                    for (int dz = -RADIUS - 1; dz <= RADIUS + 1; dz++) {
                        // Distance from the centre column decides wall membership. A wall is the
                        // ring 8.5 ≤ d < 9.5: (9,0) gives d=9 and is wall, (7,6) gives about 9.22
                        // and is wall, and (6,6) gives about 8.49 and is left open. The roof fills
                        // every d < 9.5.
                        double d = Math.sqrt(dx * dx + dz * dz);
                        boolean wall = dy < HEIGHT && d >= RADIUS - 0.5 && d < RADIUS + 0.5;
                        boolean roof = dy == HEIGHT && d < RADIUS + 0.5;
                        if (!wall && !roof) {
                            continue;
                        }
                        BlockPos pos = center.offset(dx, dy, dz);
                        // Only replaceable blocks such as air or grass are turned into glass.
                        // Existing terrain is left alone and never enters the group, so the
                        // teardown cannot delete it.
                        if (level.getBlockState(pos).canBeReplaced()) {
                            blocks.place(level, state.group(), pos, glass);
                        }
                    }
                }
                // Pitch rises with height, from 0.8 at the floor to 1.3 at the roof.
                RelicFx.sound(level, center.getX(), center.getY() + dy, center.getZ(),
                        "minecraft:block.glass.place", SoundEvents.GLASS_PLACE,
                        1.0F, 0.8F + dy * 0.1F);
            });
        }

        // The champion drops in along the looking direction, two seconds in.
        RelicScheduler.later(40, () -> {
            if (state.ended) {
                return;
            }
            Champion pick = CHAMPIONS.get(level.random.nextInt(CHAMPIONS.size()));
            // Flattens the look vector to the horizontal plane and scales it to 6 blocks. A player
            // facing +x spawns the champion at centre +6 x, well inside the 9-block wall.
            Vec3 away = player.getLookAngle().multiply(1, 0, 1).normalize().scale(RADIUS - 3);
            BlockPos spawn = center.offset((int) Math.round(away.x), 0, (int) Math.round(away.z));
            for (int i = 0; i < pick.count(); i++) {
                // Copy i goes to (i%2, 0, i/2). For a count of 3 that gives offsets (0,0), (1,0)
                // and (0,1).
                Entity entity = RelicFx.spawn(level, pick.id(), spawn.offset(i % 2, 0, i / 2));
                if (entity instanceof Mob mob) {
                    mob.setPersistenceRequired();
                    mob.getPersistentData().putString("boogaloo_core.show", KIND);
                    mob.getPersistentData().putUUID("boogaloo_core.show_owner", owner);
                    mob.setTarget(player);
                    state.champions.add(mob);
                } else if (entity != null) {
                    entity.discard();  // not a mob: drop it
                }
            }
            RelicFx.sound(level, spawn.getX(), spawn.getY(), spawn.getZ(),
                    "minecraft:entity.ravager.roar", SoundEvents.RAVAGER_ROAR, 1.5F, 0.8F);
            // When no mob could be spawned the arena is closed as a win, so the chest still
            // appears.
            if (state.champions.isEmpty()) {
                end(state, true);  // nothing could be spawned: end without a fight
            }
        });

        // Timeout + bar upkeep.
        int[] tick = {0};
        // Returning true ends this repeat. It stops on its own once the arena has ended by any
        // route.
        RelicScheduler.repeat(DURATION + 5, () -> {
            if (state.ended) {
                return true;
            }
            int t = ++tick[0];
            // Every 10 callbacks the bar shows the remaining health as a share of the total. Dead
            // champions still add their max health, so they count as zero. For example, three
            // champions with 20 max health each, two dead and one at 10, give 10/60 ≈ 0.17.
            if (t % 10 == 0) {
                float total = 0;
                float max = 0;
                for (Mob mob : state.champions) {
                    if (mob.isAlive()) {
                        total += mob.getHealth();
                    }
                    max += mob.getMaxHealth();
                }
                // max is 0 before the champions spawn, and the guard then shows an empty bar
                // instead of dividing by zero.
                state.bar.setProgress(max <= 0 ? 0F : Math.max(0F, Math.min(1F, total / max)));
            }
            if (t >= DURATION) {
                end(state, false);
                return true;
            }
            return false;
        });
    }

    // ── hooks ──────────────────────────────────────────────────────────────

    static void championDied(LivingEntity mob) {
        // Mobs that do not resolve to an owner with an open arena are ignored.
        UUID owner = ShowKit.owner(mob);
        State state = owner == null ? null : ACTIVE.get(owner);
        if (state == null || state.ended) {
            return;
        }
        // Leaves out the mob being reported, so its own alive state at hook time does not matter.
        // The fight is won when no other champion is alive and present.
        boolean anyAlive = state.champions.stream()
                .anyMatch(m -> m != mob && m.isAlive() && !m.isRemoved());
        if (!anyAlive && !state.champions.isEmpty()) {
            end(state, true);
        }
    }

    /**
     * Closes the owner's arena as a loss, so no chest is placed.
     */
    static void ownerDied(UUID owner) {
        State state = ACTIVE.get(owner);
        if (state != null) {
            end(state, false);
        }
    }

    private static void end(State state, boolean won) {
        // Every route ends up here, and this guard makes a second call do nothing.
        if (state.ended) {
            return;
        }
        // Set first so that any dome layer or champion drop still waiting in the scheduler returns
        // without acting.
        state.ended = true;
        ACTIVE.remove(state.owner);
        state.bar.removeAllPlayers();
        ServerLevel level = state.level;

        // The glass dissolves layer by layer, top first. The group is deregistered up front
        // and its recorded panes are removed by the scheduled teardown.
        ShowBlocks blocks = ShowBlocks.get(level.getServer());
        // The recorded panes are copied before forget drops the group, because the teardown
        // callbacks still need them.
        List<ShowBlocks.Placed> placed = new ArrayList<>(blocks.blocks(state.group()));
        blocks.forget(state.group());
        for (int layer = HEIGHT; layer >= 0; layer--) {
            final int dy = layer;
            // Top first: layer 5 clears at delay 0 and layer 0 at delay 15, three apart.
            RelicScheduler.later((HEIGHT - layer) * 3, () -> {
                for (ShowBlocks.Placed p : placed) {
                    // A pane is only removed if its position still holds the block that was placed
                    // there. Anything the player has put in that spot since is kept.
                    if (p.pos().getY() - state.center.getY() == dy
                            && level.getBlockState(p.pos()).is(p.block())) {
                        level.setBlockAndUpdate(p.pos(), Blocks.AIR.defaultBlockState());
                    }
                }
            });
        }
        RelicFx.sound(level, state.center.getX(), state.center.getY(), state.center.getZ(),
                "minecraft:block.glass.break", SoundEvents.GLASS_BREAK, 1.5F, 0.8F);

        // Returns null if the owner is offline. In that case rewards still drop but no title is
        // sent.
        ServerPlayer player = level.getServer().getPlayerList().getPlayer(state.owner);
        if (won) {
            BlockPos chest = state.center;
            // If the centre is blocked, the chest goes one block higher.
            if (!level.getBlockState(chest).canBeReplaced()) {
                chest = chest.above();
            }
            Block block = RelicFx.block("lootr:lootr_chest").orElse(Blocks.CHEST);
            level.setBlockAndUpdate(chest, block.defaultBlockState());
            RandomizableContainer.setBlockEntityLootTable(level, level.random, chest,
                    ResourceKey.create(
                            Registries.LOOT_TABLE,
                            ResourceLocation.parse(REWARD)));
            if (player != null) {
                ShowKit.title(player,
                        Component.translatable("show.boogaloo_core.arena.won")
                                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD), null);
            }
            RelicFx.sound(level, state.center.getX(), state.center.getY(), state.center.getZ(),
                    "minecraft:ui.toast.challenge_complete", SoundEvents.UI_TOAST_CHALLENGE_COMPLETE,
                    1.0F, 1.0F);
        } else if (player != null && player.isAlive()) {
            ShowKit.title(player,
                    Component.translatable("show.boogaloo_core.arena.timeout")
                            .withStyle(ChatFormatting.GRAY), null);
        }
        // Survivors lose the show markers and stay in the world as ordinary mobs.
        for (Mob mob : state.champions) {
            if (mob.isAlive()) {
                mob.getPersistentData().remove("boogaloo_core.show");
                mob.getPersistentData().remove("boogaloo_core.show_owner");
            }
        }
        // Pairs with LuckyShows.begin in start.
        LuckyShows.finish(state.owner, "arena");
    }

    /** Dissolve the glass now and drop every bar. */
    static void stopAll() {
        // Iterates over a copy while each arena is closed at once, with no chest and no teardown
        // animation. ended=true makes pending callbacks return without acting.
        for (State state : List.copyOf(ACTIVE.values())) {
            ShowBlocks.clearNow(state.level.getServer(), ShowBlocks.get(state.level.getServer()), state.group());
            state.bar.removeAllPlayers();
            state.ended = true;
        }
        ACTIVE.clear();
    }

    static boolean inside(State state, Vec3 pos) {
        // 100 is 10 squared, one block past RADIUS. Vertically the limit is |dy| < 7, so a point
        // 9.5 blocks out at the same height is inside, while one 6 blocks up at the centre is
        // still inside.
        return pos.distanceToSqr(Vec3.atCenterOf(state.center)) < 100.0
                && Math.abs(pos.y - state.center.getY()) < HEIGHT + 2;
    }
}
