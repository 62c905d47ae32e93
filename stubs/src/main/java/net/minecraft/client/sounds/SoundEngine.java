// Stand-in for Minecraft 1.21.1 net.minecraft.client.sounds.SoundEngine: the sounds playing now, no audio.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundEngine {
    final List<SoundInstance> playing = new ArrayList<>();
}
