// Stand-in for Minecraft 1.21.1 net.minecraft.client.renderer.LevelRenderer: counts culling refresh requests.
package net.minecraft.client.renderer;

public class LevelRenderer {
    private int updateRequests;

    public void needsUpdate() {
        updateRequests++;
    }
}
