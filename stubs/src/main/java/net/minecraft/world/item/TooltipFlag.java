// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.TooltipFlag.
package net.minecraft.world.item;

public interface TooltipFlag {
    /**
     * No ADVANCED constant or isAdvanced() here, unlike Minecraft.
     */
    Default NORMAL = new Default(false, false);

    record Default(boolean advanced, boolean creative) implements TooltipFlag {
    }
}
