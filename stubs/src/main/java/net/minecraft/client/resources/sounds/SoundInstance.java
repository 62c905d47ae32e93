// Stand-in for Minecraft 1.21.1 net.minecraft.client.resources.sounds.SoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public interface SoundInstance {
    static RandomSource createUnseededRandom() {
        return RandomSource.create();
    }

    SoundSource getSource();

    enum Attenuation {
        NONE,
        LINEAR
    }
}
