// Stand-in for NeoForge net.neoforged.neoforge.client.DimensionSpecialEffectsManager: the sky effects mods register
// through RegisterDimensionSpecialEffectsEvent, by dimension type effects id (vanilla's are not held).
package net.neoforged.neoforge.client;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;

public final class DimensionSpecialEffectsManager {
    private static final Map<ResourceLocation, DimensionSpecialEffects> EFFECTS = new HashMap<>();

    private DimensionSpecialEffectsManager() {
    }

    /**
     * Unknown ids give null; NeoForge returns overworld effects instead.
     */
    public static DimensionSpecialEffects getForType(ResourceLocation type) {
        return EFFECTS.get(type);
    }

    public static void init() {
        ModLoader.postEvent(new RegisterDimensionSpecialEffectsEvent(EFFECTS));
    }
}
