// Stand-in for the Moonlight library (client): net.mehvahdjukaar.moonlight.api.client.PostShadersHelper (only the Group key type).
package net.mehvahdjukaar.moonlight.api.client;

import net.minecraft.resources.ResourceLocation;

public class PostShadersHelper {
    public record Group(ResourceLocation id) {
    }
}
