/*
 * Registers two sound events, watching.warning and watching.crash, under boogaloo_core; the
 * holders resolve only after register has been called with the mod event bus.
 */
package com.eltelio.boogaloo_core.neoforge.watching;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class WatchingSounds {

    private static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(Registries.SOUND_EVENT, "boogaloo_core");

    /**
     * A variable-range event has no fixed hearing distance; its reach grows with the volume it is
     * played at.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> WARNING = SOUNDS.register("watching.warning",
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("boogaloo_core", "watching.warning")));
    public static final DeferredHolder<SoundEvent, SoundEvent> CRASH = SOUNDS.register("watching.crash",
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("boogaloo_core", "watching.crash")));

    private WatchingSounds() {
    }

    public static void register(IEventBus bus) {
        SOUNDS.register(bus);
    }
}
