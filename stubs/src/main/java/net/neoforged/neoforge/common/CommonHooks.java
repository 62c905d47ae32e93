// Stand-in for NeoForge net.neoforged.neoforge.common.CommonHooks: the attribute sets mods add through
// EntityAttributeCreationEvent (posted on every mod bus by modifyAttributes).
package net.neoforged.neoforge.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

public class CommonHooks {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> FORGE_ATTRIBUTES = new HashMap<>();

    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> getAttributesView() {
        return Collections.unmodifiableMap(FORGE_ATTRIBUTES);
    }

    /**
     * Posts only the creation event; NeoForge then posts EntityAttributeModificationEvent too.
     */
    public static void modifyAttributes() {
        ModLoader.postEvent(new EntityAttributeCreationEvent(FORGE_ATTRIBUTES));
    }
}
