/*
 * Builds the operator command tree /boogaloo_core watching, whose branches hand off to
 * WatchingDirector, the watching data and the Solemn Falls classes. The tree is built once per
 * RegisterCommandsEvent, and the permission check on the root node covers every branch below it.
 * Every success path goes through reply, which sends feedback and returns 1. Most failure paths
 * send a failure message and return 0, though the rebuild, reset and check branches return 0
 * without a message when the dimension is absent.
 */
package com.eltelio.boogaloo_core.neoforge.watching;

import com.eltelio.boogaloo_core.neoforge.watching.falls.SolemnFalls;
import com.eltelio.boogaloo_core.neoforge.watching.falls.SolemnFallsArena;
import com.eltelio.boogaloo_core.neoforge.watching.falls.SolemnFallsCheck;
import com.eltelio.boogaloo_core.neoforge.watching.falls.SolemnFallsLayout;
import com.eltelio.boogaloo_core.neoforge.watching.falls.SolemnFallsRules;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/** Owner controls under {@code /boogaloo_core watching} (OP level 2). */
@EventBusSubscriber(modid = "boogaloo_core")
public final class WatchingCommands {
    private WatchingCommands() {
    }

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // The "watching" node is assembled first and attached to the root only at the end. For
        // clear, both the bare form and "clear all" pass a null target, which means every
        // apparition in every level. "clear <player>" removes only the apparitions aimed at that
        // player.
        LiteralArgumentBuilder<CommandSourceStack> watching = Commands.literal("watching")
                .then(Commands.literal("status")
                        .executes(WatchingCommands::status))
                .then(Commands.literal("start")
                        .executes(context -> {
                            // Acts on the server-wide data from WatchingDirector.data; status
                            // later reads its started() flag to print active or waiting.
                            WatchingDirector.data(context.getSource().getServer()).start();
                            return reply(context, "Watching: events started.");
                        }))
                .then(Commands.literal("clear")
                        .executes(context -> clear(context, null))
                        .then(Commands.literal("all")
                                .executes(context -> clear(context, null)))
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(context -> clear(context, EntityArgument.getPlayer(context, "player")))))
                .then(Commands.literal("debug")
                        .then(Commands.literal("on").executes(context -> debug(context, true)))
                        .then(Commands.literal("off").executes(context -> debug(context, false))));

        LiteralArgumentBuilder<CommandSourceStack> summon = Commands.literal("summon");
        // Adds one summon literal per mode, named by mode.id(). The lambdas can capture mode
        // because each pass of the enhanced for loop has its own effectively final variable.
        for (WatchingEntity.Mode mode : WatchingEntity.Mode.values()) {
            // DECOY, GRAVE and CAMERA get no summon command; every other mode does.
            if (mode == WatchingEntity.Mode.DECOY || mode == WatchingEntity.Mode.GRAVE || mode == WatchingEntity.Mode.CAMERA) {
                continue;
            }
            // The bare form targets the caller through getPlayerOrException, so it fails when run
            // from a source that is not a player. The player-argument form targets someone else.
            summon.then(Commands.literal(mode.id())
                    .executes(context -> summon(context, mode, context.getSource().getPlayerOrException()))
                    .then(Commands.argument("player", EntityArgument.player())
                            .executes(context -> summon(context, mode, EntityArgument.getPlayer(context, "player")))));
        }
        watching.then(summon);

        // IntegerArgumentType.integer(1, 4) rejects floor numbers outside 1 to 4 before fallsFloor
        // runs, so floor - 1 there is never negative.
        watching.then(Commands.literal("falls")
                .executes(context -> falls(context, context.getSource().getPlayerOrException()))
                .then(Commands.literal("floor")
                        .then(Commands.argument("number", IntegerArgumentType.integer(1, 4))
                                .executes(context -> fallsFloor(context, IntegerArgumentType.getInteger(context, "number")))))
                .then(Commands.literal("rebuild").executes(WatchingCommands::fallsRebuild))
                .then(Commands.literal("reset").executes(WatchingCommands::fallsReset))
                .then(Commands.literal("check").executes(WatchingCommands::fallsCheck))
                .then(Commands.argument("player", EntityArgument.player())
                        .executes(context -> falls(context, EntityArgument.getPlayer(context, "player")))));

        watching.then(Commands.literal("victor")
                .then(Commands.literal("remove")
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(context -> {
                                    ServerPlayer player = EntityArgument.getPlayer(context, "player");
                                    // Drops the player's UUID from the victor list kept in the
                                    // watching data.
                                    WatchingDirector.data(context.getSource().getServer()).removeVictor(player.getUUID());
                                    return reply(context, "Watching: " + player.getGameProfile().getName() + " is haunted again.");
                                }))));

        // LEVEL_GAMEMASTERS is permission level 2, and requires on the root hides the whole
        // subtree from anyone below it.
        event.getDispatcher().register(Commands.literal("boogaloo_core")
                .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(watching));
    }

    private static int status(CommandContext<CommandSourceStack> context) {
        ServerLevel overworld = context.getSource().getServer().overworld();
        WatchingData data = WatchingDirector.data(context.getSource().getServer());
        WatchingEntity active = WatchingDirector.active(overworld);
        // Only the overworld is consulted for the active apparition, so the status line reports
        // "none" when no overworld apparition is found.
        String current = active == null ? "none" : active.mode().name().toLowerCase(Locale.ROOT);
        return reply(context, "Watching: "
                + (data.started() ? "active" : "waiting") + ", day " + overworld.getDayTime() / 24000L
                + ", starts day " + WatchingConfig.START_DAY.get()
                + ", apparition " + current
                + ", debug " + (data.debug() ? "on" : "off") + ".");
    }

    private static int summon(CommandContext<CommandSourceStack> context, WatchingEntity.Mode mode, ServerPlayer target) {
        // A false return from spawn means no loaded position suited the mode, so the command
        // reports failure and returns 0.
        if (!WatchingDirector.spawn(target, mode)) {
            context.getSource().sendFailure(Component.literal(
                    "Watching: no suitable loaded position for " + mode.name().toLowerCase(Locale.ROOT) + "."));
            return 0;
        }
        return reply(context, "Watching: " + mode.name().toLowerCase(Locale.ROOT)
                + " sighting spawned for " + target.getGameProfile().getName() + ".");
    }

    /**
     * A null target clears everything through WatchingDirector.clear, whose per-level counts are
     * summed. Otherwise apparitions are matched by UUID, with the target's UUID on the left of
     * equals so an apparition whose target() is null simply fails to match.
     */
    private static int clear(CommandContext<CommandSourceStack> context, ServerPlayer target) {
        int removed = 0;
        for (ServerLevel level : context.getSource().getServer().getAllLevels()) {
            if (target == null) {
                removed += WatchingDirector.clear(level);
            } else {
                for (WatchingEntity entity : level.getEntities(WatchingEntities.APPARITION.get(),
                        e -> target.getUUID().equals(e.target()))) {
                    entity.discard();
                    removed++;
                }
            }
        }
        // The plural is chosen from the count: 1 gives "apparition", while 0 or 2 gives
        // "apparitions".
        return reply(context, "Watching: cleared " + removed + " apparition" + (removed == 1 ? "" : "s") + ".");
    }

    private static int debug(CommandContext<CommandSourceStack> context, boolean on) {
        WatchingDirector.data(context.getSource().getServer()).debug(on);
        return reply(context, "Watching: debug " + (on ? "on" : "off") + ".");
    }

    /** Send a player to the Solemn Falls. */
    private static int falls(CommandContext<CommandSourceStack> context, ServerPlayer player) {
        if (!SolemnFalls.enter(player)) {
            context.getSource().sendFailure(Component.literal("Watching: the Solemn Falls dimension is not loaded."));
            return 0;
        }
        return reply(context, "Watching: sent " + player.getGameProfile().getName() + " to the Solemn Falls.");
    }

    /**
     * Move the calling player to the entry spot of the given floor, as listed by the layout's floor entries.
     */
    private static int fallsFloor(CommandContext<CommandSourceStack> context, int floor) throws CommandSyntaxException {
        // getPlayerOrException throws CommandSyntaxException for a non-player source, which is why
        // the method declares it.
        ServerPlayer player = context.getSource().getPlayerOrException();
        ServerLevel level = SolemnFalls.level(context.getSource().getServer());
        // The arena must exist and report ready before its floor entries are used.
        if (level == null || !SolemnFallsArena.get(level).ready()) {
            context.getSource().sendFailure(Component.literal("Watching: the floors aren't built yet. Use /boogaloo_core watching falls first."));
            return 0;
        }
        List<BlockPos> pinnedEntries = SolemnFallsLayout.get(context.getSource().getServer()).floorEntries();
        // Floors map to the layout's entries by position. With two entries, floor 3 is rejected
        // here, while floor 1 reads index 0.
        if (floor > pinnedEntries.size()) {
            context.getSource().sendFailure(Component.literal("Watching: no entry spot for floor " + floor
                    + " in layout.json."));
            return 0;
        }
        // The move runs as a callback handed to SolemnFallsRules.allowEntry. Vec3.atBottomCenterOf
        // centres the player on the block at its floor level, turning (10, 64, -3) into (10.5, 64,
        // -2.5).
        SolemnFallsRules.allowEntry(() -> WatchingTravel.moveTo(player, level,
                Vec3.atBottomCenterOf(pinnedEntries.get(floor - 1))));
        return reply(context, "Watching: floor " + floor + ".");
    }

    /** Place the Solemn Falls floors again. */
    private static int fallsRebuild(CommandContext<CommandSourceStack> context) {
        ServerLevel level = SolemnFalls.level(context.getSource().getServer());
        if (level == null) {
            return 0;
        }
        SolemnFallsArena.get(level).rebuild(level);
        return reply(context, "Watching: placing the Solemn Falls floors again (a few seconds). Anyone inside will see it happen.");
    }

    /** Refill the puzzle, hint and shrine chests. */
    private static int fallsReset(CommandContext<CommandSourceStack> context) {
        ServerLevel level = SolemnFalls.level(context.getSource().getServer());
        if (level == null) {
            return 0;
        }
        SolemnFallsArena.get(level).restore(level);
        return reply(context, "Watching: refilling the Solemn Falls puzzle, hint and shrine chests.");
    }

    /** Run the Solemn Falls check and reply with each resulting line. */
    private static int fallsCheck(CommandContext<CommandSourceStack> context) {
        ServerLevel level = SolemnFalls.level(context.getSource().getServer());
        if (level == null) {
            return 0;
        }
        // Each check result is sent as its own feedback message, and the command returns 1 however
        // many lines there are.
        for (String line : SolemnFallsCheck.run(level)) {
            reply(context, line);
        }
        return 1;
    }

    private static int reply(CommandContext<CommandSourceStack> context, String message) {
        // Passing false keeps the feedback from being broadcast to other operators. Returning 1
        // marks the command as successful to Brigadier.
        context.getSource().sendSuccess(() -> Component.literal(message), false);
        return 1;
    }
}
