// Stand-in for Minecraft 1.21.1 net.minecraft.client.resources.sounds.SimpleSoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class SimpleSoundInstance extends AbstractSoundInstance {
    public SimpleSoundInstance(SoundEvent soundEvent, SoundSource source, float volume, float pitch) {
        super(soundEvent, source, SoundInstance.createUnseededRandom());
        this.volume = volume;
        this.pitch = pitch;
    }

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
        SimpleSoundInstance instance = new SimpleSoundInstance(sound, SoundSource.MASTER, volume, pitch);
        instance.relative = true;
        instance.attenuation = SoundInstance.Attenuation.NONE;
        return instance;
    }
}
