// Stand-in for FML net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent: posted on the mod bus by whoever drives loading.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.fml.ModContainer;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
    public FMLCommonSetupEvent(ModContainer container) {
        super(container);
    }
}
