// Stand-in for Minecraft 1.21.1 net.minecraft.client.resources.PlayerSkin.
package net.minecraft.client.resources;

import net.minecraft.resources.ResourceLocation;

public record PlayerSkin(ResourceLocation texture, String textureUrl, ResourceLocation capeTexture, ResourceLocation elytraTexture,
        PlayerSkin.Model model, boolean secure) {
    public enum Model {
        SLIM,
        WIDE
    }
}
