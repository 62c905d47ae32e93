// Stand-in for the Integrated Superheroes mod: com.eltelio.integrated_superheroes.hero.HeroAttributes, hero modifiers tracked by id.
package com.eltelio.integrated_superheroes.hero;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public final class HeroAttributes {
    /** Attribute modifiers the hero powers add; cleared from the player by {@link #clear}. */
    public static final List<Applied> APPLIED = new ArrayList<>();

    public record Applied(Holder<Attribute> attribute, ResourceLocation id) {
    }

    public static void clear(ServerPlayer player) {
        for (Applied applied : APPLIED) {
            AttributeInstance instance = player.getAttribute(applied.attribute());
            if (instance != null) {
                instance.removeModifier(applied.id());
            }
        }
    }
}
