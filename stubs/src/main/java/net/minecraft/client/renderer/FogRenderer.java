// Stand-in for Minecraft 1.21.1 net.minecraft.client.renderer.FogRenderer.
package net.minecraft.client.renderer;

public class FogRenderer {
    public enum FogMode {
        FOG_SKY,
        FOG_TERRAIN
    }
}
