// Stand-in for Minecraft 1.21.1 net.minecraft.client.renderer.ItemInHandRenderer (draws nothing here).
package net.minecraft.client.renderer;

public class ItemInHandRenderer {
}
