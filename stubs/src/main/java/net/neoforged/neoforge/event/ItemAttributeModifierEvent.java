// Stand-in for NeoForge net.neoforged.neoforge.event.ItemAttributeModifierEvent: edits the attribute modifiers a
// stack gives; build() returns the result.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.neoforged.bus.api.Event;

public class ItemAttributeModifierEvent extends Event {
    private final ItemStack stack;
    private final ItemAttributeModifiers defaultModifiers;
    private final List<ItemAttributeModifiers.Entry> entries;

    public ItemAttributeModifierEvent(ItemStack stack, ItemAttributeModifiers defaultModifiers) {
        this.stack = stack;
        this.defaultModifiers = defaultModifiers;
        this.entries = new ArrayList<>(defaultModifiers.modifiers());
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public List<ItemAttributeModifiers.Entry> getModifiers() {
        return List.copyOf(entries);
    }

    public boolean addModifier(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {
        for (ItemAttributeModifiers.Entry entry : entries) {
            if (entry.attribute().equals(attribute) && entry.modifier().id().equals(modifier.id())) {
                return false;
            }
        }
        entries.add(new ItemAttributeModifiers.Entry(attribute, modifier, slot));
        return true;
    }

    public void replaceModifier(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {
        entries.removeIf(e -> e.attribute().equals(attribute) && e.modifier().id().equals(modifier.id()));
        entries.add(new ItemAttributeModifiers.Entry(attribute, modifier, slot));
    }

    public void removeAllModifiersFor(Holder<Attribute> attribute) {
        entries.removeIf(e -> e.attribute().equals(attribute));
    }
}
