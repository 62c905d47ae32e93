package com.eltelio.boogaloo_core.neoforge.lucky.show;

import com.eltelio.boogaloo_core.neoforge.relic.RelicFx;
import com.eltelio.boogaloo_core.neoforge.relic.RelicScheduler;
import com.eltelio.integrated_superheroes.api.TimeFreezeApi;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;

/**
 * "Za Warudo" — a title and cast sounds play immediately, then after a short
 * windup time stops for 8 s (TimeFreezeApi), and the resume is preceded by a
 * HAT countdown (four ticks + bell).
 */
final class ZaWarudo {

    private ZaWarudo() {}

    private static final int WINDUP = 20;   // 1 s before the freeze lands
    private static final int FREEZE = 160;

    static void start(ServerPlayer player, ServerLevel level, BlockPos pos) {
        UUID owner = player.getUUID();
        LuckyShows.begin(owner, "za_warudo");
        ShowKit.title(player, Component.translatable("show.boogaloo_core.za_warudo.title").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD), null);
        RelicFx.sound(level, player, "minecraft:block.bell.resonate", SoundEvents.BELL_RESONATE, 2F, 0.5F);
        RelicFx.sound(level, player, "minecraft:entity.illusioner.cast_spell", SoundEvents.ILLUSIONER_CAST_SPELL, 2F, 0.5F);

        RelicScheduler.later(WINDUP, () -> {
            ServerPlayer caster = level.getServer().getPlayerList().getPlayer(owner);
            // A false return from freeze is taken as a refusal, and the show ends without any more
            // sounds.
            if (caster == null || !TimeFreezeApi.freeze(caster, FREEZE)) {
                // Player gone or the freeze was refused: end the show now.
                LuckyShows.finish(owner, "za_warudo");
                return;
            }
            RelicFx.sound(level, caster, "minecraft:block.beacon.deactivate", SoundEvents.BEACON_DEACTIVATE, 2F, 0.5F);
            // Countdown: 4 ticks, one per second, before the bell at the end of the freeze.
            for (int second = 1; second <= 4; second++) {
                // Plays at ticks 80, 100, 120 and 140 of the freeze, one second apart before the
                // bell at 160.
                RelicScheduler.later(FREEZE - second * 20, () -> {
                    ServerPlayer p = level.getServer().getPlayerList().getPlayer(owner);
                    if (p != null) {
                        RelicFx.sound(level, p, "minecraft:block.note_block.hat", SoundEvents.NOTE_BLOCK_HAT.value(), 1.5F, 0.7F);
                    }
                });
            }
            // The bell and the finish call share the freeze length, so the show is released once
            // time resumes.
            RelicScheduler.later(FREEZE, () -> {
                ServerPlayer p = level.getServer().getPlayerList().getPlayer(owner);
                if (p != null) {
                    RelicFx.sound(level, p, "minecraft:block.bell.use", SoundEvents.BELL_BLOCK, 2F, 0.8F);
                }
                LuckyShows.finish(owner, "za_warudo");
            });
        });
    }
}
