// Stand-in for NeoForge net.neoforged.neoforge.common.NeoForgeMod: NeoForge's own attributes, put straight into
// BuiltInRegistries.ATTRIBUTE when the class loads.
package net.neoforged.neoforge.common;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.neoforged.neoforge.registries.DeferredHolder;

public class NeoForgeMod {
    public static final DeferredHolder<Attribute, Attribute> CREATIVE_FLIGHT =
            attribute("creative_flight", new BooleanAttribute("neoforge.creative_flight", false));

    private static DeferredHolder<Attribute, Attribute> attribute(String name, Attribute attribute) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("neoforge", name);
        if (!BuiltInRegistries.ATTRIBUTE.containsKey(id)) {
            Registry.register(BuiltInRegistries.ATTRIBUTE, id, attribute);
        }
        return DeferredHolder.create(Registries.ATTRIBUTE, id);
    }
}
