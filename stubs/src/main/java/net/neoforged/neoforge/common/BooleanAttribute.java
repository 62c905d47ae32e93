// Stand-in for NeoForge net.neoforged.neoforge.common.BooleanAttribute: an attribute read as on (1) or off (0).
package net.neoforged.neoforge.common;

import net.minecraft.world.entity.ai.attributes.Attribute;

public class BooleanAttribute extends Attribute {
    public BooleanAttribute(String descriptionId, boolean defaultValue) {
        super(descriptionId, defaultValue ? 1.0 : 0.0);
    }

    @Override
    public double sanitizeValue(double value) {
        return value > 0 ? 1.0 : 0.0;
    }
}
