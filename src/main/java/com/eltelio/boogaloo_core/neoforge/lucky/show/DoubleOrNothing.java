/*
 * Runs a chat gamble over antcoins: start opens the show and posts the first offer, each offer
 * stores a random token in OFFERS and sends clickable buttons that run /luckychoice with that
 * token, and choose resolves it. Taking pays the pot, a won double either offers again at twice
 * the pot or pays CAP, and a lost double pays nothing and spawns a random menace at the origin.
 * Every offer also schedules a timeout that pays the pot to an online owner if its token is still
 * stored. Removing the token before settling is what stops the command and the timeout from both
 * settling one offer, and each ending calls LuckyShows.finish.
 */
package com.eltelio.boogaloo_core.neoforge.lucky.show;

import com.eltelio.boogaloo_core.neoforge.relic.RelicFx;
import com.eltelio.boogaloo_core.neoforge.relic.RelicScheduler;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;

/** Antcoin gamble: the pot starts at 25 and doubles up to 200; a lost double
 *  pays nothing and spawns a menace. An unanswered offer pays out the pot. */
final class DoubleOrNothing {
    /**
     * Pots run 25, 50, 100, then 200 reaches CAP, so three won doubles in a row end the game with
     * a payout of 200.
     */
    private static final int START = 25;
    private static final int CAP = 200;
    /**
     * Compared against nextFloat, which lies in [0, 1), giving each double a 55% chance.
     */
    private static final float WIN = 0.55f;
    /**
     * Serves both as the scheduler delay and as the offset added to game time for an offer's
     * expiry.
     */
    private static final int TIMEOUT = 600;

    /** One of these is spawned at the origin on a loss. */
    private static final List<String> MENACES = List.of(
            "antarchy:mantis", "antarchy:scorpion", "antarchy:spit_bug",
            "antarchy:bomber", "minecraft:vindicator", "iceandfire:troll");

    private static final String CHARS = "abcdefghjkmnpqrstuvwxyz23456789"; // no look-alike characters

    /** The gamble currently on the table, stored by token. */
    private record Offer(UUID owner, int pot, BlockPos origin, long expires) {}

    /**
     * Each re-offer is stored under a fresh token after choose removed the old one, whose timeout
     * then finds nothing and returns.
     */
    private static final Map<String, Offer> OFFERS = new HashMap<>();

    private DoubleOrNothing() {}

    /** Registers /luckychoice <token> take|double. */
    static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The command sets no permission requirement; choose ignores tokens that belong to someone
        // else.
        dispatcher.register(Commands.literal("luckychoice")
                .then(Commands.argument("token", StringArgumentType.word())
                        .then(Commands.literal("take").executes(c -> choose(c, false)))
                        .then(Commands.literal("double").executes(c -> choose(c, true)))));
    }

    /**
     * begin's result is not checked here; LuckyShows.run refuses to start this show while it is
     * already running for the player.
     */
    static void start(ServerPlayer player, ServerLevel level, BlockPos origin) {
        LuckyShows.begin(player.getUUID(), "double_or_nothing");
        ShowKit.title(player,
                Component.translatable("show.boogaloo_core.double.title")
                        .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD), null);
        offer(player, START, origin);
    }

    /**
     * Eight characters, each drawn from the 31 in CHARS; a repeated token would overwrite the
     * stored offer through put.
     */
    private static String token(ServerLevel level) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) sb.append(CHARS.charAt(level.random.nextInt(CHARS.length())));
        return sb.toString();
    }

    private static MutableComponent button(String key, ChatFormatting color, String command) {
        return Component.translatable(key).withStyle(Style.EMPTY
                .withColor(color).withBold(true)
                .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command))
                .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                        Component.translatable(key + ".hover"))));
    }

    private static void offer(ServerPlayer player, int pot, BlockPos origin) {
        ServerLevel level = player.serverLevel();
        String token = token(level);
        // Expiry counts from the current game time, matching the delay of the timeout task
        // scheduled below.
        long expires = level.getGameTime() + TIMEOUT;
        OFFERS.put(token, new Offer(player.getUUID(), pot, origin, expires));

        player.sendSystemMessage(Component.translatable(
                "show.boogaloo_core.double.pot", pot).withStyle(ChatFormatting.YELLOW));
        player.sendSystemMessage(Component.empty()
                .append(button("show.boogaloo_core.double.take", ChatFormatting.GREEN,
                        "/luckychoice " + token + " take"))
                .append(Component.literal("   "))
                .append(button("show.boogaloo_core.double.double", ChatFormatting.RED,
                        "/luckychoice " + token + " double")));
        // Pitch rises with the pot: 25 gives 1.0625, 100 gives 1.25.
        RelicFx.sound(level, player, "minecraft:block.note_block.pling",
                SoundEvents.NOTE_BLOCK_PLING.value(), 1f, 1f + pot / 400f);

        UUID owner = player.getUUID();
        RelicScheduler.later(TIMEOUT, () -> {
            // Taking the offer out first makes a click that arrives later find nothing.
            Offer left = OFFERS.remove(token);
            if (left == null) return; // chose in time
            ServerPlayer p = level.getServer().getPlayerList().getPlayer(owner);
            // An offline owner gets no payout, but the show is still finished.
            if (p != null) pay(p, left.pot());
            LuckyShows.finish(owner, "double_or_nothing");
        });
    }

    private static void pay(ServerPlayer player, int pot) {
        ShowKit.antcoins(player, pot);
        ShowKit.title(player,
                Component.translatable("show.boogaloo_core.double.paid", pot)
                        .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD), null);
        RelicFx.sound(player.serverLevel(), player, "minecraft:entity.player.levelup",
                SoundEvents.PLAYER_LEVELUP, 1f, 1.2f);
    }

    private static int choose(CommandContext<CommandSourceStack> context, boolean gamble)
            throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        String token = StringArgumentType.getString(context, "token");
        Offer offer = OFFERS.get(token);
        // Unknown, foreign or expired tokens fail silently with 0. The strict comparison still
        // accepts a choice on the expiry tick itself, and an expired offer stays stored until its
        // timeout task pays it out.
        if (offer == null || !offer.owner().equals(player.getUUID())
                || player.level().getGameTime() > offer.expires()) return 0;
        // Removed before any outcome, so a repeated click or the pending timeout cannot settle
        // this offer again.
        OFFERS.remove(token);

        if (!gamble) {
            pay(player, offer.pot());
            LuckyShows.finish(player.getUUID(), "double_or_nothing");
            return 1;
        }

        ServerLevel level = player.serverLevel();
        if (level.random.nextFloat() < WIN) {
            int pot = offer.pot() * 2;
            // The check is >=, so a pot that reaches or passes CAP pays exactly CAP and ends the
            // game.
            if (pot >= CAP) {
                pay(player, CAP);
                LuckyShows.finish(player.getUUID(), "double_or_nothing");
            } else {
                ShowKit.title(player,
                        Component.translatable("show.boogaloo_core.double.won", pot)
                                .withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD), null);
                // The original origin is kept, so a later loss spawns the menace where the show
                // began.
                offer(player, pot, offer.origin());
            }
        } else {
            ShowKit.title(player,
                    Component.translatable("show.boogaloo_core.double.lost")
                            .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD), null);
            RelicFx.sound(level, player, "minecraft:entity.wither.spawn",
                    SoundEvents.WITHER_SPAWN, 0.5f, 1.6f);
            // Picks one of the six MENACES uniformly by id and spawns it at the origin through
            // RelicFx.
            RelicFx.spawn(level, MENACES.get(level.random.nextInt(MENACES.size())), offer.origin());
            LuckyShows.finish(player.getUUID(), "double_or_nothing");
        }
        return 1;
    }
}
