// Stand-in for FML net.neoforged.fml.ModContainer: a loaded mod (joins ModList when created); its configs load
// from the config dir at once.
package net.neoforged.fml;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;
import org.jetbrains.annotations.Nullable;

public abstract class ModContainer {
    protected final String modId;

    protected ModContainer(String modId) {
        this.modId = modId;
        ModList.get().add(this);
    }

    public String getModId() {
        return modId;
    }

    @Nullable
    public abstract IEventBus getEventBus();

    public void registerConfig(ModConfig.Type type, IConfigSpec configSpec, String fileName) {
        ConfigTracker.INSTANCE.registerConfig(type, configSpec, this, fileName);
    }
}
