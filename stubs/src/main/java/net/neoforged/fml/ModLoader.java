// Stand-in for FML net.neoforged.fml.ModLoader: posts mod-bus events to every mod container's bus.
package net.neoforged.fml;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public final class ModLoader {
    private ModLoader() {
    }

    public static <T extends Event & IModBusEvent> void postEvent(T event) {
        for (ModContainer container : ModList.get().containers) {
            IEventBus bus = container.getEventBus();
            if (bus != null) {
                bus.post(event);
            }
        }
    }
}
