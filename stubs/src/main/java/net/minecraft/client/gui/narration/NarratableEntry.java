// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.narration.NarratableEntry.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
