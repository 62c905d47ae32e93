// Stand-in for FML net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent: posted on the mod bus by whoever drives loading.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.fml.ModContainer;

public class FMLLoadCompleteEvent extends ParallelDispatchEvent {
    public FMLLoadCompleteEvent(ModContainer container) {
        super(container);
    }
}
