/*
 * Runs a timed slot-machine show for one player above a block. start rolls the three final symbols
 * up front, then spawns three item-display reels in a row across the player's line of sight, with
 * a text sign above them. It hands a per-tick callback to the scheduler, which shuffles each reel
 * until its stop tick and lands it on its pre-rolled symbol. Once all three have stopped, the
 * callback calls payout, and after the last tick it removes the entities and ends the show. payout
 * classifies the result as a triple, a pair or none and dispatches to triple or twoOf, each of
 * which grants the reward and returns the line shown on the sign.
 */
package com.eltelio.boogaloo_core.neoforge.lucky.show;

import com.eltelio.boogaloo_core.neoforge.relic.RelicFx;
import com.eltelio.boogaloo_core.neoforge.relic.RelicScheduler;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A floating slot machine above the block: three item-display reels spin and stop
 * one by one under a text display, which then shows the payout line.
 *
 * Payout table (symbol weights 2/3/3/3/4/3/4, lucky rarest):
 *   triple lucky -> 3x lucky_block + 150 antcoins + firework barrage + title
 *   triple other -> per-symbol reward (8 diamonds, titanium block, 6 sugar + speed/jump boost, 16 cornbread)
 *   uranium is a hazard symbol: the 3-of-a-kind busts (irradiated + a blast), a 2-of-a-kind stings (irradiated, Ouch)
 *   flesh triple busts (3 hatted zombies pop up); a flesh pair pays 64 rotten flesh
 *   2-of-a-kind pays a smaller stack; all-different pays 5 antcoins + a consolation sound
 */
final class SlotMachine {

    private SlotMachine() {}

    /**
     * One reel symbol: an item id resolved through RelicFx and its relative weight in the draw.
     */
    private record Reel(String item, int weight) {}

    /**
     * roll walks this list in order, subtracting weights. payout, triple and twoOf compare these
     * ids as strings, so they must match the switch cases exactly.
     */
    private static final List<Reel> REELS = List.of(
            new Reel("lucky:lucky_block", 2),
            new Reel("minecraft:diamond", 3),
            new Reel("antarchy:titanium_ingot", 3),
            new Reel("antarchy:rainbow_sugar", 3),
            new Reel("antarchy:cornbread", 4),
            new Reel("antarchy:uranium_ingot", 3),
            new Reel("minecraft:rotten_flesh", 4));

    /**
     * 2+3+3+3+4+3+4 = 22, so the lucky block comes up with chance 2/22 on each reel and a triple
     * lucky with (2/22)^3, about 1 in 1331.
     */
    private static final int TOTAL_WEIGHT = REELS.stream().mapToInt(Reel::weight).sum();

    /**
     * Weighted pick: a draw in [0, 22) is reduced by each weight in turn until it goes negative.
     * For example, pick 4 minus 2 leaves 2, and minus 3 leaves -1, so diamond; pick 0 gives the
     * lucky block and pick 21 the rotten flesh. The draw is always below the total, so the loop
     * returns before the final line.
     */
    private static Reel roll(ServerLevel level) {
        int pick = level.random.nextInt(TOTAL_WEIGHT);
        for (Reel reel : REELS) {
            pick -= reel.weight;
            if (pick < 0) {
                return reel;
            }
        }
        return REELS.getFirst();
    }

    /**
     * If the id resolves to nothing, the empty stack is replaced by a barrier so the reel still
     * shows something.
     */
    private static ItemStack stack(Reel reel) {
        var item = RelicFx.item(reel.item);
        var stack = new ItemStack(item);
        return stack.isEmpty() ? new ItemStack(Items.BARRIER) : stack;
    }

    static void start(ServerPlayer player, ServerLevel level, BlockPos pos) {
        UUID owner = player.getUUID();
        // Paired with the finish call in the scheduled callback, under the same owner and key.
        LuckyShows.begin(owner, "slot_machine");

        // The outcome is fixed here before any animation; the spinning reels show throwaway rolls
        // and each stop reveals one of these three.
        var finals = List.of(roll(level), roll(level), roll(level));
        // Reels float 1.6 above the block's bottom centre, which is 0.6 above its top face.
        Vec3 base = ShowKit.center(pos).add(0, 1.6, 0);
        // Reels line up perpendicular to the player's approach direction.
        Vec3 toward = player.position().subtract(base).multiply(1, 0, 1);
        // toward is the horizontal vector to the player, and turning it a quarter turn as (-z, 0,
        // x) gives the row direction. When the player stands almost straight above base (squared
        // length under 0.0001), the direction would be degenerate, so the row falls back to the x
        // axis. For example, a player due +z gives toward (0, 0, d) and side (-1, 0, 0).
        Vec3 side = toward.lengthSqr() < 0.0001
                ? new Vec3(1, 0, 0)
                : new Vec3(-toward.z, 0, toward.x).normalize();

        var reels = new Display.ItemDisplay[3];
        for (int i = 0; i < 3; i++) {
            // Offsets (i - 1) * 0.9 place the reels at -0.9, 0 and +0.9 along side; each starts on
            // a random symbol at scale 0.7.
            reels[i] = ShowKit.itemDisplay(level, base.add(side.scale((i - 1) * 0.9)), stack(roll(level)), 0.7F);
        }
        // The sign sits 0.8 above the middle reel and keeps the spin text until payout replaces
        // it.
        var sign = ShowKit.textDisplay(level, base.add(0, 0.8, 0),
                Component.translatable("show.boogaloo_core.slot.spin").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));

        // reel i stops once the shared tick reaches its stop offset; before that
        // it just randomizes the visible symbol. The payout line lands after
        // the third reel stops.
        final int payoutTick = 80;
        // Ticks count from 1. Reels stop at 40, 55 and 70, the payout lands at 80 and cleanup
        // comes at 140, which leaves 60 ticks to read the result.
        final int endTick = 140;

        RelicFx.sound(level, base.x, base.y, base.z, "minecraft:block.note_block.chime", SoundEvents.NOTE_BLOCK_CHIME.value(), 1F, 1.2F);
        // A single-element array lets the lambda mutate the shared tick counter.
        int[] tick = {0};
        // The callback returns false to keep running and true once cleanup at endTick is done.
        RelicScheduler.repeat(160, () -> {
            int spin = ++tick[0];
            // Stop tick for each reel: reel 0 first, then each next reel 15 ticks later.
            int[] stopAt = {40, 55, 70};
            for (int i = 0; i < 3; i++) {
                var reel = reels[i];
                // A reel whose display failed to spawn is skipped for the whole show.
                if (reel == null) {
                    continue;
                }
                if (spin < stopAt[i]) {
                    // While spinning, the symbol changes every second tick. Only reel 0 plays the
                    // hat sound, so each change sounds once rather than three times.
                    if (spin % 2 == 0) {
                        ShowKit.setItem(reel, stack(roll(level)), 0.7F);
                        if (i == 0) {
                            RelicFx.sound(level, base.x, base.y, base.z, "minecraft:block.note_block.hat", SoundEvents.NOTE_BLOCK_HAT.value(), 0.4F, 1.6F);
                        }
                    }
                } else if (spin == stopAt[i]) {
                    // On its stop tick a reel shows its final symbol enlarged to 0.95, with a bell
                    // whose pitch rises per reel: 1.0, 1.2, 1.4.
                    ShowKit.setItem(reel, stack(finals.get(i)), 0.95F);
                    RelicFx.sound(level, base.x, base.y, base.z, "minecraft:block.note_block.bell", SoundEvents.NOTE_BLOCK_BELL.value(), 1F, 1F + i * 0.2F);
                } else if (spin == stopAt[i] + 3) {
                    // Three ticks later the reel shrinks back to 0.7. After that it matches no
                    // branch and stays still.
                    ShowKit.setItem(reel, stack(finals.get(i)), 0.7F);
                }
            }
            // Fires on a single tick, after all three reels have landed, so the reward is granted
            // once per show.
            if (spin == payoutTick) {
                Component line = payout(player, level, pos, base, finals);
                // The payout still happens when the sign failed to spawn; only the text update is
                // skipped.
                if (sign != null) {
                    ShowKit.setText(sign, line);
                }
            }
            if (spin >= endTick) {
                for (var reel : reels) {
                    if (reel != null) {
                        reel.discard();
                    }
                }
                if (sign != null) {
                    sign.discard();
                }
                // finish uses the same owner and key that begin used.
                LuckyShows.finish(owner, "slot_machine");
                return true;
            }
            return false;
        });
    }

    /**
     * Returns the sign line and grants the reward as a side effect, with items dropping 0.6 below
     * the reels.
     */
    private static Component payout(ServerPlayer player, ServerLevel level, BlockPos block, Vec3 base, List<Reel> r) {
        Vec3 at = base.subtract(0, 0.6, 0); // payouts fall out below the reels
        // Symbols are compared by id, and a triple needs all three ids equal.
        boolean triple = r.get(0).item.equals(r.get(1).item) && r.get(1).item.equals(r.get(2).item);
        Reel pair = null;
        if (!triple) {
            // A pair is found by checking r0 against both others, then r1 against r2. For example,
            // diamond, cornbread, diamond pays the diamond pair via the first check, and
            // cornbread, diamond, diamond pays it via the second.
            if (r.get(0).item.equals(r.get(1).item) || r.get(0).item.equals(r.get(2).item)) {
                pair = r.get(0);
            } else if (r.get(1).item.equals(r.get(2).item)) {
                pair = r.get(1);
            }
        }

        if (triple) {
            return triple(player, level, block, at, r.get(0));
        }
        if (pair != null) {
            return twoOf(player, level, at, pair);
        }
        // All three differ: a flat consolation of 5 antcoins.
        ShowKit.antcoins(player, 5);
        RelicFx.sound(level, base.x, base.y, base.z, "minecraft:block.note_block.didgeridoo", SoundEvents.NOTE_BLOCK_DIDGERIDOO.value(), 1F, 0.5F);
        return Component.translatable("show.boogaloo_core.slot.none").withStyle(ChatFormatting.GRAY);
    }

    /**
     * Builds one stack of the full count and pops it in pieces no larger than the item's max stack
     * size. For example, 64 rotten flesh with a max of 64 is one drop, and an unresolved id makes
     * an empty stack, so nothing drops.
     */
    private static void give(ServerLevel level, Vec3 at, String item, int count) {
        var stack = new ItemStack(RelicFx.item(item), count);
        while (!stack.isEmpty()) {
            ShowKit.pop(level, at, stack.split(stack.getMaxStackSize()));
        }
    }

    /**
     * The lucky, uranium and flesh cases return their own line straight away. Every other symbol,
     * including an unmatched id via default, falls through to the shared green particles, level-up
     * sound and triple line.
     */
    private static Component triple(ServerPlayer player, ServerLevel level, BlockPos block, Vec3 at, Reel symbol) {
        switch (symbol.item) {
            case "lucky:lucky_block" -> {
                give(level, at, "lucky:lucky_block", 3);
                ShowKit.antcoins(player, 150);
                // Four rockets, each at a random offset of -2 to 2 blocks on x and z around the
                // drop point, each with a 20-tick LifeTime; the coordinates are written into the
                // command as absolute numbers.
                for (int i = 0; i < 4; i++) {
                    ShowKit.command(level, "summon firework_rocket " + (at.x + level.random.nextInt(5) - 2) + " " + at.y
                            + " " + (at.z + level.random.nextInt(5) - 2)
                            + " {LifeTime:20,FireworksItem:{id:\"minecraft:firework_rocket\",count:1,components:{\"minecraft:fireworks\":{explosions:[{shape:\"large_ball\",colors:[I;16766720,16733525,5636095],has_twinkle:true}]}}}}");
                }
                // The jackpot also appears as a screen title with no subtitle, besides the sign
                // line.
                ShowKit.title(player, Component.translatable("show.boogaloo_core.slot.jackpot").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD), null);
                return Component.translatable("show.boogaloo_core.slot.jackpot").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD);
            }
            case "minecraft:diamond" -> give(level, at, "minecraft:diamond", 8);
            case "antarchy:titanium_ingot" -> give(level, at, "antarchy:titanium_block", 1);
            case "antarchy:rainbow_sugar" -> {
                give(level, at, "antarchy:rainbow_sugar", 6);
                RelicFx.effect(player, "minecraft:speed", 600, 1);
                RelicFx.effect(player, "minecraft:jump_boost", 600, 1);
            }
            case "antarchy:cornbread" -> give(level, at, "antarchy:cornbread", 16);
            case "antarchy:uranium_ingot" -> {
                RelicFx.effect(player, "alexscaves:irradiated", 600, 0);
                // ExplosionInteraction.NONE leaves blocks intact, and the null source means no
                // entity is credited for the blast.
                level.explode(null, at.x, at.y, at.z, 1.5F, Level.ExplosionInteraction.NONE);
                return Component.translatable("show.boogaloo_core.slot.bust").withStyle(ChatFormatting.DARK_GREEN, ChatFormatting.BOLD);
            }
            case "minecraft:rotten_flesh" -> {
                for (int i = 0; i < 3; i++) {
                    // Each zombie spawns at a random offset of -2 to 2 on x and z, at the machine
                    // block's own height; a failed spawn returns null and is skipped.
                    var zombie = EntityType.ZOMBIE.spawn(level, block.offset(level.random.nextInt(5) - 2, 0, level.random.nextInt(5) - 2), MobSpawnType.EVENT);
                    if (zombie != null) {
                        var hat = new ItemStack(RelicFx.item(level.random.nextBoolean() ? "hats:partyhat" : "hats:rgbpartyhat"));
                        if (!hat.isEmpty()) {
                            zombie.setItemSlot(EquipmentSlot.HEAD, hat);
                            // Zero drop chance keeps the hat from dropping when the zombie dies;
                            // an unresolved hat id leaves the zombie bare.
                            zombie.setDropChance(EquipmentSlot.HEAD, 0F);
                        }
                    }
                }
                return Component.translatable("show.boogaloo_core.slot.bust").withStyle(ChatFormatting.DARK_GREEN, ChatFormatting.BOLD);
            }
            default -> {
            }
        }
        // 30 particles, spread 0.6, 0.4 and 0.6 around a point half a block above the drop spot.
        level.sendParticles(ParticleTypes.HAPPY_VILLAGER, at.x, at.y + 0.5, at.z, 30, 0.6, 0.4, 0.6, 0.05);
        RelicFx.sound(level, at.x, at.y, at.z, "minecraft:entity.player.levelup", SoundEvents.PLAYER_LEVELUP, 1F, 1.2F);
        return Component.translatable("show.boogaloo_core.slot.triple").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD);
    }

    /**
     * Same structure as triple with smaller rewards: only uranium returns early, and the rest,
     * plus any unmatched id, get the pickup sound and pair line.
     */
    private static Component twoOf(ServerPlayer player, ServerLevel level, Vec3 at, Reel symbol) {
        switch (symbol.item) {
            case "lucky:lucky_block" -> give(level, at, "lucky:lucky_block", 1);
            case "minecraft:diamond" -> give(level, at, "minecraft:diamond", 2);
            case "antarchy:titanium_ingot" -> give(level, at, "antarchy:titanium_ingot", 4);
            case "antarchy:cornbread" -> give(level, at, "antarchy:cornbread", 4);
            case "antarchy:rainbow_sugar" -> give(level, at, "antarchy:rainbow_sugar", 2);
            case "minecraft:rotten_flesh" -> give(level, at, "minecraft:rotten_flesh", 64);
            case "antarchy:uranium_ingot" -> {
                // Same effect call as the uranium triple but with 200 in place of 600, and no
                // blast.
                RelicFx.effect(player, "alexscaves:irradiated", 200, 0);
                return Component.translatable("show.boogaloo_core.slot.ouch").withStyle(ChatFormatting.DARK_GREEN);
            }
            default -> {
            }
        }
        RelicFx.sound(level, at.x, at.y, at.z, "minecraft:entity.experience_orb.pickup", SoundEvents.EXPERIENCE_ORB_PICKUP, 1F, 1F);
        return Component.translatable("show.boogaloo_core.slot.pair").withStyle(ChatFormatting.YELLOW);
    }
}
