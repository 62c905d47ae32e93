/*
 * Registers a gamemaster-only command tree that lists the known relic and quirk ids and gives
 * relic stacks to a player. The give path looks up the relic in Relics.ALL, checks any quirk
 * against Quirks.ALL, then builds one stack per host item with RelicData.create and hands each
 * over with RelicFx.give. Failures are reported to the command source and return 0.
 */
package com.eltelio.boogaloo_core.neoforge.relic;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/** Admin relic tools — {@code /boogaloo_core relic list} and {@code /boogaloo_core relic give <player> <relic> [quirk]}. */
@EventBusSubscriber(modid = "boogaloo_core")
public final class RelicCommands {

	private RelicCommands() {}

	@SubscribeEvent
	public static void register(RegisterCommandsEvent event) {
		// The permission check sits on the root literal, so it guards both list and give.
		event.getDispatcher().register(Commands.literal("boogaloo_core")
				.requires(src -> src.hasPermission(Commands.LEVEL_GAMEMASTERS))
				.then(Commands.literal("relic")
						.then(Commands.literal("list")
								.executes(RelicCommands::list))
						.then(Commands.literal("give")
								.then(Commands.argument("player", EntityArgument.player())
										.then(Commands.argument("relic", StringArgumentType.word())
												.suggests((ctx, b) -> SharedSuggestionProvider.suggest(
														Relics.ALL.keySet(), b))
												.executes(ctx -> give(ctx, null))
												.then(Commands.argument("quirk", StringArgumentType.word())
														.suggests((ctx, b) -> SharedSuggestionProvider.suggest(
																Quirks.ALL.keySet(), b))
														.executes(ctx -> give(ctx, StringArgumentType.getString(ctx, "quirk")))))))));
	}

	private static int list(CommandContext<CommandSourceStack> ctx) {
		ctx.getSource().sendSuccess(() -> Component.literal(
				"Relics: " + String.join(", ", Relics.ALL.keySet())), false);
		ctx.getSource().sendSuccess(() -> Component.literal(
				"Quirks: " + String.join(", ", Quirks.ALL.keySet())), false);
		// The command result is the relic count, not the quirk count.
		return Relics.ALL.size();
	}

	/**
	 * quirk is null when the optional argument was left off, and then create adds no quirk.
	 */
	private static int give(CommandContext<CommandSourceStack> ctx, String quirk)
			throws CommandSyntaxException {
		ServerPlayer player = EntityArgument.getPlayer(ctx, "player");
		String id = StringArgumentType.getString(ctx, "relic");
		Relics.Def def = Relics.ALL.get(id);
		if (def == null) {
			ctx.getSource().sendFailure(Component.literal("Unknown relic: " + id));
			return 0;
		}
		// The quirk is checked before any stack is built, so a bad quirk gives the player nothing.
		if (quirk != null && !Quirks.ALL.containsKey(quirk)) {
			ctx.getSource().sendFailure(Component.literal("Unknown quirk: " + quirk));
			return 0;
		}
		int given = 0;
		// Hosts whose item isn't installed come back as empty stacks and are skipped, so a relic
		// with two hosts and one installed gives 1 stack.
		for (String host : def.hosts()) {
			ItemStack stack = RelicData.create(def, host, quirk);
			if (stack.isEmpty()) continue;
			RelicFx.give(player, stack);
			given++;
		}
		// Reaching zero means every host was missing.
		if (given == 0) {
			ctx.getSource().sendFailure(Component.literal(
					"The host item for " + id + " isn't installed."));
			return 0;
		}
		ctx.getSource().sendSuccess(() -> Component.literal(
				"Gave " + id + " to " + player.getGameProfile().getName() + "."), false);
		return given;
	}
}
