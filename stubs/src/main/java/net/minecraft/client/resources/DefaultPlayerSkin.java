// Stand-in for Minecraft 1.21.1 net.minecraft.client.resources.DefaultPlayerSkin: one of the default skins, picked by UUID hash.
package net.minecraft.client.resources;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public class DefaultPlayerSkin {
    private static final String[] NAMES = {"alex", "ari", "efe", "kai", "makena", "noor", "steve", "sunny", "zuri"};

    public static PlayerSkin get(UUID uuid) {
        int index = Math.floorMod(uuid.hashCode(), NAMES.length * 2);
        String name = NAMES[index % NAMES.length];
        boolean slim = index < NAMES.length;
        ResourceLocation texture = ResourceLocation.withDefaultNamespace("textures/entity/player/" + (slim ? "slim/" : "wide/") + name + ".png");
        return new PlayerSkin(texture, null, null, null, slim ? PlayerSkin.Model.SLIM : PlayerSkin.Model.WIDE, true);
    }
}
