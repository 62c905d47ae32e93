// Stand-in for FML net.neoforged.fml.event.lifecycle.FMLClientSetupEvent: posted on the mod bus by whoever drives loading.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.fml.ModContainer;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
    public FMLClientSetupEvent(ModContainer container) {
        super(container);
    }
}
