/*
 * Runs a timed flash and credits sequence on the client, using static state that all its event
 * handlers share. begin marks the sequence active and sets a zero point. Each client tick compares
 * the wall clock with that zero point and plays three sounds, each once, as their lead times pass.
 * 900 ms after zero it opens SnapCreditsScreen and starts a fresh CreditsMusic. While the sequence
 * is active the GUI handler paints a fading white overlay, and while that music plays unfaded,
 * other music-category sounds are cancelled.
 */
package com.eltelio.boogaloo_core.neoforge.infinitygauntlet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;

@EventBusSubscriber(modid = "boogaloo_core", value = Dist.CLIENT)
public final class SnapCreditsClient {
    private static final long FLASH_MILLIS = 900;
    /**
     * Lead times count backwards from the zero point, so the hum starts 2400 ms and the charge
     * 1700 ms before the boom at zero.
     */
    private static final long HUM_LEAD_MILLIS = 2_400;
    private static final long CHARGE_LEAD_MILLIS = 1_700;
    private static final ResourceLocation MILANO_MUSIC = ResourceLocation.fromNamespaceAndPath("infinity_gauntlet", "milano_music");

    private static long sequenceStartedAt;
    private static boolean active;
    private static boolean humPlayed;
    private static boolean chargePlayed;
    private static boolean boomPlayed;
    private static CreditsMusic music;

    private SnapCreditsClient() {
    }

    public static void begin(int delayMillis) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) {
            return;
        }

        active = true;
        humPlayed = false;
        chargePlayed = false;
        boomPlayed = false;
        // Adding the hum lead makes the hum start exactly delayMillis from now. With 1000, the hum
        // plays at +1000 ms, the charge at +1700, the boom at +3400 and the screen opens at +4300.
        // Negative delays count as zero.
        sequenceStartedAt = System.currentTimeMillis() + Math.max(0, delayMillis) + HUM_LEAD_MILLIS;
    }

    public static void fadeOutMusic() {
        if (music != null) {
            music.fadeOut();
        }
    }

    @SubscribeEvent
    public static void tick(ClientTickEvent.Post event) {
        if (!active) {
            return;
        }

        final Minecraft minecraft = Minecraft.getInstance();
        long elapsed = System.currentTimeMillis() - sequenceStartedAt;

        // The flags make each sound fire on the first tick past its threshold, even when one tick
        // crosses several thresholds.
        if (!humPlayed && elapsed >= -HUM_LEAD_MILLIS) {
            humPlayed = true;
            minecraft.getMusicManager().stopPlaying();
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.BEACON_ACTIVATE, 0.6F, 1.0F));
        }

        if (!chargePlayed && elapsed >= -CHARGE_LEAD_MILLIS) {
            chargePlayed = true;
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.WARDEN_SONIC_CHARGE, 0.9F, 0.8F));
        }

        if (!boomPlayed && elapsed >= 0) {
            boomPlayed = true;
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.END_PORTAL_SPAWN, 1.0F, 0.7F));
        }

        // The sequence stays active until 900 ms after the boom, well after the white flash has
        // faded out at 450 ms.
        if (elapsed < FLASH_MILLIS) {
            return;
        }

        active = false;
        // A music instance left from an earlier run is stopped before it is replaced.
        if (music != null) {
            minecraft.getSoundManager().stop(music);
        }
        minecraft.getMusicManager().stopPlaying();
        music = new CreditsMusic(SoundEvent.createVariableRangeEvent(MILANO_MUSIC));
        minecraft.setScreen(new SnapCreditsScreen());
        minecraft.getSoundManager().play(music);
    }

    @SubscribeEvent
    public static void blockOtherMusic(PlaySoundEvent event) {
        // Nothing is blocked before the first run, after the credits music ends, or during its
        // fade, so normal music can return while it fades.
        if (music == null || music.isStopped() || music.isFading()) {
            return;
        }

        SoundInstance sound = event.getOriginalSound();
        if (sound == null || sound == music || sound.getSource() != SoundSource.MUSIC) {
            return;
        }

        event.setSound(null);
    }

    @SubscribeEvent
    public static void render(RenderGuiEvent.Post event) {
        if (!active) {
            return;
        }

        long elapsed = System.currentTimeMillis() - sequenceStartedAt;
        if (elapsed < 0) {
            return;
        }

        // The screen is fully white for 180 ms, then fades linearly over 270 ms. At 315 ms alpha
        // is 255*135/270 = 127, and from 450 ms it is 0. Alpha fills the top byte of an ARGB
        // colour whose RGB part is white.
        int alpha = elapsed < 180 ? 255 : elapsed < 450 ? (int) (255 * (450 - elapsed) / 270) : 0;
        if (alpha > 0) {
            event.getGuiGraphics().fill(0, 0, event.getGuiGraphics().guiWidth(), event.getGuiGraphics().guiHeight(), (alpha << 24) | 0xFFFFFF);
        }
    }

    private static final class CreditsMusic extends AbstractTickableSoundInstance {
        private static final int FADE_TICKS = 120;
        /**
         * A value of -1 means no fade has started; any other value is the number of ticks left.
         */
        private int fadeTicks = -1;

        private CreditsMusic(SoundEvent event) {
            super(event, SoundSource.MUSIC, SoundInstance.createUnseededRandom());
            this.looping = false;
            this.delay = 0;
            this.volume = 1.0F;
            // Relative positioning with no attenuation keeps the music at full volume wherever the
            // listener stands.
            this.relative = true;
            this.attenuation = Attenuation.NONE;
        }

        private void fadeOut() {
            // A second call during a fade does not restart it.
            if (this.fadeTicks < 0) {
                this.fadeTicks = FADE_TICKS;
            }
        }

        private boolean isFading() {
            return this.fadeTicks >= 0;
        }

        @Override
        public void tick() {
            if (this.fadeTicks < 0) {
                return;
            }

            this.fadeTicks--;
            // Volume falls linearly with the ticks left, reaching 0.5 after 60 of 120 ticks; the
            // sound stops when the count hits 0.
            this.volume = Math.max(0.0F, this.fadeTicks / (float) FADE_TICKS);
            if (this.fadeTicks <= 0) {
                this.stop();
            }
        }
    }
}
