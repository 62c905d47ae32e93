// Stand-in for Minecraft 1.21.1 net.minecraft.client.sounds.MusicManager: whether background music is on.
package net.minecraft.client.sounds;

public class MusicManager {
    private boolean playing;

    public void stopPlaying() {
        playing = false;
    }
}
