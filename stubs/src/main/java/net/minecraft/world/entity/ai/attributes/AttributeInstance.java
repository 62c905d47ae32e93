// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.ai.attributes.AttributeInstance: base value plus modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private final Map<ResourceLocation, AttributeModifier> modifierById = new LinkedHashMap<>();
    private double baseValue;
    private final Consumer<AttributeInstance> onDirty;

    public AttributeInstance(Holder<Attribute> attribute, Consumer<AttributeInstance> onDirty) {
        this.attribute = attribute;
        this.onDirty = onDirty;
        this.baseValue = attribute.value().getDefaultValue();
    }

    public double getBaseValue() {
        return this.baseValue;
    }

    public void setBaseValue(double baseValue) {
        if (baseValue != this.baseValue) {
            this.baseValue = baseValue;
            this.onDirty.accept(this);
        }
    }

    public Set<AttributeModifier> getModifiers() {
        return Set.copyOf(this.modifierById.values());
    }

    @Nullable
    public AttributeModifier getModifier(ResourceLocation id) {
        return this.modifierById.get(id);
    }

    public boolean hasModifier(ResourceLocation id) {
        return this.modifierById.containsKey(id);
    }

    private void addModifier(AttributeModifier modifier) {
        if (this.modifierById.putIfAbsent(modifier.id(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
        this.onDirty.accept(this);
    }

    public void addTransientModifier(AttributeModifier modifier) {
        this.addModifier(modifier);
    }

    public void addPermanentModifier(AttributeModifier modifier) {
        // Stored exactly like a transient modifier; Minecraft also records permanent ones so that
        // they are saved.
        this.addModifier(modifier);
    }

    public boolean removeModifier(ResourceLocation id) {
        AttributeModifier removed = this.modifierById.remove(id);
        if (removed == null) {
            return false;
        }
        this.onDirty.accept(this);
        return true;
    }

    public Collection<AttributeModifier> getModifiers(AttributeModifier.Operation operation) {
        return this.modifierById.values().stream().filter(m -> m.operation() == operation).toList();
    }

    /**
     * Recomputed on every call; Minecraft caches the result until the instance is marked dirty.
     */
    public double getValue() {
        double base = this.getBaseValue();
        for (AttributeModifier modifier : this.getModifiers(AttributeModifier.Operation.ADD_VALUE)) {
            base += modifier.amount();
        }
        double value = base;
        for (AttributeModifier modifier : this.getModifiers(AttributeModifier.Operation.ADD_MULTIPLIED_BASE)) {
            value += base * modifier.amount();
        }
        for (AttributeModifier modifier : this.getModifiers(AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL)) {
            value *= 1.0 + modifier.amount();
        }
        return this.attribute.value().sanitizeValue(value);
    }

    public void replaceFrom(AttributeInstance other) {
        this.baseValue = other.baseValue;
        this.modifierById.clear();
        this.modifierById.putAll(other.modifierById);
        this.onDirty.accept(this);
    }
}
