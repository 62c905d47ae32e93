// Stand-in for the NeoSync mod: com.breakinblocks.neosync.api.shell.ShellState, only the world id.
package com.breakinblocks.neosync.api.shell;

import net.minecraft.resources.ResourceLocation;

public class ShellState {
    private final ResourceLocation world;

    public ShellState(ResourceLocation world) {
        this.world = world;
    }

    public ResourceLocation getWorld() {
        return world;
    }
}
