// Stand-in for Minecraft 1.21.1 net.minecraft.client.KeyMapping with NeoForge's key modifier extension: plain state.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.neoforged.neoforge.client.settings.KeyModifier;

public class KeyMapping {
    private final String name;
    private final InputConstants.Key defaultKey;
    private final String category;
    private InputConstants.Key key;
    private KeyModifier keyModifier = KeyModifier.NONE;
    private boolean isDown;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.defaultKey = InputConstants.Type.KEYSYM.getOrCreate(keyCode);
        this.key = this.defaultKey;
        this.category = category;
    }

    public void setKeyModifierAndCode(KeyModifier keyModifier, InputConstants.Key keyCode) {
        this.keyModifier = keyModifier;
        this.key = keyCode;
    }

    /**
     * Gives the raw flag; NeoForge also requires the key's conflict context and modifier to be
     * active.
     */
    public boolean isDown() {
        return isDown;
    }

    public void setDown(boolean down) {
        this.isDown = down;
    }
}
