// Stand-in for NeoForge net.neoforged.neoforge.client.event.sound.PlaySoundEvent: a sound is about to play; setting
// it to null silences it.
package net.neoforged.neoforge.client.event.sound;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundEngine;
import org.jetbrains.annotations.Nullable;

public class PlaySoundEvent extends SoundEvent {
    private final SoundInstance originalSound;
    @Nullable
    private SoundInstance sound;

    public PlaySoundEvent(SoundEngine manager, SoundInstance sound) {
        super(manager);
        this.originalSound = sound;
        this.sound = sound;
    }

    public SoundInstance getOriginalSound() {
        return originalSound;
    }

    /**
     * This stub has no getSound, unlike NeoForge.
     */
    public void setSound(@Nullable SoundInstance newSound) {
        this.sound = newSound;
    }
}
