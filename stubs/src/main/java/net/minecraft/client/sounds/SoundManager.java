// Stand-in for Minecraft 1.21.1 net.minecraft.client.sounds.SoundManager: keeps what is played until stopped, no audio.
package net.minecraft.client.sounds;

import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final SoundEngine soundEngine = new SoundEngine();

    public void play(SoundInstance sound) {
        soundEngine.playing.add(sound);
    }

    public void stop(SoundInstance sound) {
        soundEngine.playing.remove(sound);
    }

    public List<SoundInstance> playing() {
        return soundEngine.playing;
    }
}
