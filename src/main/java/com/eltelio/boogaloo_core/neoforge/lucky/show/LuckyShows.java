/*
 * Holds the table of shows by name and a set of "uuid:kind" strings marking shows in progress, and
 * registers the operator command that starts a named show for a target player at a block position.
 * Shows call begin when they actually start and finish on each ending path, and the ids they pass
 * match their keys in ALL. run checks running first and, if that kind is already active for the
 * player, puts a lucky:lucky_block back at the position instead of starting it. Registration also
 * adds DoubleOrNothing's /luckychoice command to the same dispatcher.
 */
package com.eltelio.boogaloo_core.neoforge.lucky.show;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Registry of lucky-block shows, the per-player running set, and the
 * {@code /boogaloo_core lucky show <show> <player> <pos>} command that starts one.
 * If that show is already running for the player, the lucky block is put back instead.
 */
@EventBusSubscriber(modid = "boogaloo_core")
public final class LuckyShows {

    public interface Show {
        void start(ServerPlayer player, ServerLevel level, BlockPos origin);
    }

    /**
     * Insertion order from the static block below is the order in which the command suggests show
     * names.
     */
    public static final Map<String, Show> ALL = new LinkedHashMap<>();

    static {
        ALL.put("slot_machine", SlotMachine::start);
        ALL.put("double_or_nothing", DoubleOrNothing::start);
        ALL.put("pinata", Pinata::start);
        ALL.put("runaway", Runaway::start);
        ALL.put("bounty", Bounty::start);
        ALL.put("arena", Arena::start);
        ALL.put("za_warudo", ZaWarudo::start);
        ALL.put("doppelganger", Doppelganger::start);
    }

    /** One show per *kind* at a time, per player. */
    private static final Set<String> RUNNING = new HashSet<>();

    private LuckyShows() {}

    /**
     * Keys join the UUID and kind with a colon; the result is false when that player already has
     * that kind running.
     */
    static boolean begin(UUID player, String id) {
        return RUNNING.add(player + ":" + id);
    }

    static void finish(UUID player, String id) {
        RUNNING.remove(player + ":" + id);
    }

    static boolean running(UUID player, String id) {
        return RUNNING.contains(player + ":" + id);
    }

    /**
     * Wipes every entry, for all players and all kinds.
     */
    static void clear() {
        RUNNING.clear();
    }

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // Only sources at gamemaster permission level can run it; the show argument is a single
        // word, with ALL's keys offered as suggestions.
        event.getDispatcher().register(Commands.literal("boogaloo_core")
                .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("lucky")
                        .then(Commands.literal("show")
                                .then(Commands.argument("show", StringArgumentType.word())
                                        .suggests((context, builder) ->
                                                SharedSuggestionProvider.suggest(ALL.keySet(), builder))
                                        .then(Commands.argument("player", EntityArgument.player())
                                                .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                                        .executes(LuckyShows::run)))))));
        DoubleOrNothing.register(event.getDispatcher());
    }

    private static int run(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        String id = StringArgumentType.getString(context, "show");
        Show show = ALL.get(id);
        if (show == null) {
            context.getSource().sendFailure(Component.literal("Unknown show: " + id));
            return 0;
        }
        ServerPlayer player = EntityArgument.getPlayer(context, "player");
        BlockPos pos = BlockPosArgument.getBlockPos(context, "pos");
        ServerLevel level = player.serverLevel();
        // The keep mode of setblock only places the lucky block where the position is air, and
        // returning 0 reports that no show started.
        if (running(player.getUUID(), id)) {
            ShowKit.command(level, "setblock " + pos.getX() + " " + pos.getY()
                    + " " + pos.getZ() + " lucky:lucky_block keep");
            return 0;
        }
        // The show itself calls begin, so starting it here does not mark it running.
        show.start(player, level, pos);
        return 1;
    }
}
