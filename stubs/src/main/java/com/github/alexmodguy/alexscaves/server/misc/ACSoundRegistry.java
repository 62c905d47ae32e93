// Stand-in for the Alex's Caves mod: com.github.alexmodguy.alexscaves.server.misc.ACSoundRegistry, only the sound handles used.
package com.github.alexmodguy.alexscaves.server.misc;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

public final class ACSoundRegistry {
    public static final DeferredHolder<SoundEvent, SoundEvent> TREMORSAURUS_ROAR = sound("tremorsaurus_roar");
    public static final DeferredHolder<SoundEvent, SoundEvent> FORSAKEN_AOE = sound("forsaken_aoe");

    private static DeferredHolder<SoundEvent, SoundEvent> sound(String name) {
        return DeferredHolder.create(Registries.SOUND_EVENT, ResourceLocation.fromNamespaceAndPath("alexscaves", name));
    }
}
