// Stand-in for Minecraft 1.21.1 net.minecraft.world.effect.MobEffect: category and colour only, no tick behaviour.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * No getCategory or getColor, so category and colour cannot be read back.
 */
public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private String descriptionId;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.MOB_EFFECT.getKey(this);
            descriptionId = id == null ? "effect.unregistered_sadface" : "effect." + id.getNamespace() + "." + id.getPath();
        }
        return descriptionId;
    }
}
