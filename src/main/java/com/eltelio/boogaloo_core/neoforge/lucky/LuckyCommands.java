/*
 * Registers the operator command tree boogaloo_core lucky with three branches. last and clear read
 * or drop LuckyHistory entries, for the sender or for a named player. force normalises an outcome
 * id and runs a vanilla setblock through the server's dispatcher. Each handler's return value
 * becomes the command result, and it is 0 when there is nothing to list or the id is bad.
 */
package com.eltelio.boogaloo_core.neoforge.lucky;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "boogaloo_core")
public final class LuckyCommands {

    private LuckyCommands() {
    }

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // The permission check on the root literal covers every branch. Without a player argument
        // the sender must itself be a player, or getPlayerOrException fails the command.
        event.getDispatcher().register(Commands.literal("boogaloo_core")
            .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
            .then(Commands.literal("lucky")
                .then(Commands.literal("last")
                    .executes(context -> last(context, context.getSource().getPlayerOrException()))
                    .then(Commands.argument("player", EntityArgument.player())
                        .executes(context -> last(context, EntityArgument.getPlayer(context, "player")))))
                .then(Commands.literal("clear")
                    .executes(context -> clear(context, context.getSource().getPlayerOrException()))
                    .then(Commands.argument("player", EntityArgument.player())
                        .executes(context -> clear(context, EntityArgument.getPlayer(context, "player")))))
                // Places a lucky block with the given outcome set on it.
                .then(Commands.literal("force")
                    .then(Commands.argument("outcome", StringArgumentType.greedyString())
                        .executes(LuckyCommands::force)))));
    }

    /**
     * Returns 0 for an empty history, otherwise the number of outcomes listed.
     */
    private static int last(CommandContext<CommandSourceStack> context, ServerPlayer player) {
        List<ResourceLocation> recent = LuckyHistory.recent(player);
        if (recent.isEmpty()) {
            context.getSource().sendSuccess(() -> Component.literal(player.getGameProfile().getName()
                + " has no recent Lucky Block outcomes."), false);
            return 0;
        }

        context.getSource().sendSuccess(() -> Component.literal("Recent Lucky Block outcomes for "
            + player.getGameProfile().getName() + ", newest first:"), false);
        for (int i = 0; i < recent.size(); i++) {
            // Lines are numbered from 1, in the order LuckyHistory returns them.
            String line = (i + 1) + ". " + recent.get(i);
            context.getSource().sendSuccess(() -> Component.literal(line), false);
        }
        return recent.size();
    }

    private static int clear(CommandContext<CommandSourceStack> context, ServerPlayer player) {
        LuckyHistory.clear(player);
        context.getSource().sendSuccess(() -> Component.literal("Cleared Lucky Block history for "
            + player.getGameProfile().getName() + "."), true);
        return 1;
    }

    private static int force(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        // greedyString takes the rest of the input, spaces included, and trim removes the outer
        // whitespace.
        String raw = StringArgumentType.getString(context, "outcome").trim();
        // An id without a namespace gets lucky added, so "tnt" becomes lucky:tnt while "other:tnt"
        // is kept. tryParse returns null when the text has characters an id cannot hold.
        ResourceLocation id = ResourceLocation.tryParse(raw.contains(":") ? raw : "lucky:" + raw);
        if (id == null) {
            context.getSource().sendFailure(Component.literal("Not a valid outcome id: " + raw));
            return 0;
        }

        // Uses the vanilla setblock command two blocks in front of the player, replacing
        // whatever is there, with the command's own output suppressed.
        BlockPos pos = player.blockPosition().relative(player.getDirection(), 2);
        // For example, a player at 10, 64, -5 facing north produces setblock 10 64 -7. The id's
        // namespace:path text fills the quoted outcome field.
        String command = String.format("setblock %d %d %d lucky:lucky_block{outcome:\"%s\"} replace",
            pos.getX(), pos.getY(), pos.getZ(), id);
        context.getSource().getServer().getCommands()
            .performPrefixedCommand(context.getSource().withSuppressedOutput(), command);
        context.getSource().sendSuccess(() -> Component.literal(
            "Placed a Lucky Block set to " + id + ". Break it to run the outcome."), false);
        return 1;
    }
}
