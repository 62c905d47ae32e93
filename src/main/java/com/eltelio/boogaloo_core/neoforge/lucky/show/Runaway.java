/*
 * Runs a timed chase for one player. start spawns a silent rabbit with endless invisibility and
 * Speed II, sets a luck-100 lucky block display riding it, tags it for the owner, and shows a
 * title and a boss bar to that player. A repeating scheduler task drains the bar and ends the show
 * in one of two ways: the rabbit is gone, or the duration runs out, in which case the rabbit and
 * its display are discarded and the owner is told it escaped. When the owner hits the rabbit,
 * ShowEvents calls caught, which places or drops a luck-200 lucky block and removes the rabbit.
 * The repeating task then notices the rabbit is gone and finishes the show.
 */
package com.eltelio.boogaloo_core.neoforge.lucky.show;

import com.eltelio.boogaloo_core.neoforge.relic.RelicFx;
import com.eltelio.boogaloo_core.neoforge.relic.RelicScheduler;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * An invisible, fast rabbit carrying a lucky block display, with a boss bar counting down.
 * The owner who catches it within 30 seconds gets a better lucky block; otherwise it escapes.
 */
final class Runaway {
    static final String KIND = "runaway";
    /**
     * 600 ticks, which is 30 seconds at 20 ticks per second. The boss bar reaches zero at exactly
     * this tick.
     */
    private static final int DURATION = 20 * 30;

    private Runaway() {
    }

    /**
     * The lucky block state with the given luck, or null when the lucky block is not available.
     */
    static BlockState luckyState(int luck) {
        // The lookup is by id, so the result is null when that id resolves to no block.
        Block block = RelicFx.block("lucky:lucky_block").orElse(null);
        if (block == null) {
            return null;
        }
        BlockState state = block.defaultBlockState();
        Property<?> prop = block.getStateDefinition().getProperty("luck");
        // Luck is applied only when the block has an integer "luck" property whose allowed values
        // include it. Otherwise the default state comes back unchanged, so an out-of-range luck
        // quietly gives the default luck.
        if (prop instanceof IntegerProperty ip && ip.getPossibleValues().contains(luck)) {
            state = state.setValue(ip, luck);
        }
        return state;
    }

    static void start(ServerPlayer player, ServerLevel level, BlockPos origin) {
        UUID owner = player.getUUID();
        BlockState lucky = luckyState(100);
        Rabbit rabbit = EntityType.RABBIT.spawn(level, origin, MobSpawnType.EVENT);
        // Both the rabbit and the block state must exist before the show is registered. A failed
        // start therefore leaves no registered show and no stray rabbit.
        if (rabbit == null || lucky == null) {
            if (rabbit != null) {
                rabbit.discard();
            }
            return;
        }
        LuckyShows.begin(owner, KIND);
        rabbit.setSilent(true);
        rabbit.setPersistenceRequired();
        // A duration of -1 makes the effect last forever. The two false flags hide the effect's
        // ambient look and its particles. Speed uses amplifier 1, which is Speed II.
        rabbit.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, -1, 0, false, false));
        rabbit.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, -1, 1, false, false));
        ShowKit.tag(rabbit, KIND, owner);
        // The display can be null. In that case the rabbit runs without it, and every later use of
        // the display is guarded.
        Display.BlockDisplay hat = ShowKit.blockDisplay(level, rabbit.position(), lucky);
        if (hat != null) {
            hat.startRiding(rabbit, true);
        }
        ShowKit.title(player, Component.translatable("show.boogaloo_core.runaway.title")
                .withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD), null);
        RelicFx.sound(level, rabbit, "minecraft:entity.witch.celebrate", SoundEvents.WITCH_CELEBRATE, 1f, 1.8f);

        ServerBossEvent bar = new ServerBossEvent(
                Component.translatable("show.boogaloo_core.runaway.bar"),
                BossEvent.BossBarColor.YELLOW, BossEvent.BossBarOverlay.NOTCHED_10);
        bar.addPlayer(player);
        // A one-element array lets the lambda change the counter, because a captured local
        // variable has to be effectively final.
        int[] tick = {0};
        RelicScheduler.repeat(DURATION + 5, () -> {
            int t = ++tick[0];
            // The bar drains linearly. For example, at t = 150 the progress is 1 - 150/600 = 0.75.
            // The clamp keeps it at 0 from t = 600 on.
            bar.setProgress(Math.max(0f, 1f - t / (float) DURATION));
            // The removal check runs before the timeout check. A rabbit caught on the last tick
            // therefore counts as gone rather than escaped. The same branch also covers a rabbit
            // that died or was unloaded, and it discards the display so none is left in the world.
            if (rabbit.isRemoved() || !rabbit.isAlive()) {
                // Caught or otherwise gone: tidy up and end the show.
                bar.removeAllPlayers();
                if (hat != null) {
                    hat.discard();
                }
                LuckyShows.finish(owner, KIND);
                return true;
            }
            // Before the deadline the task returns false and the show keeps running. The escape
            // branch is reached only once t hits 600.
            if (t < DURATION) {
                return false;
            }
            RelicFx.particles(level, ParticleTypes.POOF, rabbit, 25, 0.4, 0.05);
            RelicFx.sound(level, rabbit, "minecraft:entity.witch.ambient", SoundEvents.WITCH_AMBIENT, 1f, 2f);
            // The owner is looked up again by UUID rather than through the captured player, so a
            // player who has left gets no title. The cleanup still runs.
            ServerPlayer p = level.getServer().getPlayerList().getPlayer(owner);
            if (p != null) {
                ShowKit.title(p, Component.translatable("show.boogaloo_core.runaway.escaped")
                        .withStyle(ChatFormatting.RED, ChatFormatting.BOLD), null);
            }
            if (hat != null) {
                hat.discard();
            }
            rabbit.discard();
            bar.removeAllPlayers();
            LuckyShows.finish(owner, KIND);
            return true;
        });
    }

    /** Caught it: place a luck-200 lucky block where the rabbit was, or drop one if that fails. */
    static void caught(ServerPlayer player, Rabbit rabbit) {
        ServerLevel level = player.serverLevel();
        BlockPos pos = rabbit.blockPosition();
        // If the rabbit's own block is occupied, the block above is tried. If that one is occupied
        // as well, or there is no lucky block state, an item is dropped instead.
        if (!level.getBlockState(pos).canBeReplaced()) {
            pos = pos.above();
        }
        BlockState state = luckyState(200);
        if (state != null && level.getBlockState(pos).canBeReplaced()) {
            level.setBlockAndUpdate(pos, state);
        } else {
            ShowKit.pop(level, rabbit.position(), RelicFx.luckyBlock());
        }
        level.sendParticles(ParticleTypes.HAPPY_VILLAGER, rabbit.getX(), rabbit.getY() + 0.5, rabbit.getZ(),
                30, 0.5, 0.5, 0.5, 0.05);
        RelicFx.sound(level, rabbit, "minecraft:entity.player.levelup", SoundEvents.PLAYER_LEVELUP, 1f, 1.4f);
        ShowKit.title(player, Component.translatable("show.boogaloo_core.runaway.caught")
                .withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD), null);
        // Discarding the passengers removes the riding display. Once the rabbit itself is removed,
        // the repeating task in start sees it gone and clears the boss bar and the show.
        rabbit.getPassengers().forEach(e -> e.discard());
        rabbit.discard();
    }
}
