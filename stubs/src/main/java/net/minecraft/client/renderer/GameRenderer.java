// Stand-in for Minecraft 1.21.1 net.minecraft.client.renderer.GameRenderer: the camera and the current post effect.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.resources.ResourceLocation;

public class GameRenderer {
    private final Camera mainCamera = new Camera();
    private PostChain postEffect;

    public Camera getMainCamera() {
        return mainCamera;
    }

    public PostChain currentEffect() {
        return postEffect;
    }

    public void loadEffect(ResourceLocation resourceLocation) {
        shutdownEffect();
        // Never fails here; Minecraft keeps no effect that fails to load.
        postEffect = new PostChain(resourceLocation.toString());
    }

    public void shutdownEffect() {
        if (postEffect != null) {
            postEffect.close();
        }
        postEffect = null;
    }
}
