// Stand-in for the Create Cybernetics mod: com.perigrine3.createcybernetics.effect.ModEffects, only the Sandevistan effect handle.
package com.perigrine3.createcybernetics.effect;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.neoforge.registries.DeferredHolder;

public final class ModEffects {
    public static final DeferredHolder<MobEffect, MobEffect> SANDEVISTAN_EFFECT =
            DeferredHolder.create(Registries.MOB_EFFECT, ResourceLocation.fromNamespaceAndPath("createcybernetics", "sandevistan"));
}
