// Stand-in for Minecraft 1.21.1 net.minecraft.client.Options: the key mappings the code reads.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

public class Options {
    public final KeyMapping keyJump = new KeyMapping("key.jump", InputConstants.getKey("key.keyboard.space").getValue(), "key.categories.movement");
    public List<String> resourcePacks = new ArrayList<>();
}
