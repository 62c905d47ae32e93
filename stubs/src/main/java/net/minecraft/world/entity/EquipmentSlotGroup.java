// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.EquipmentSlotGroup: groups of equipment slots for modifiers.
package net.minecraft.world.entity;

import java.util.function.Predicate;

/**
 * The predicate is stored but nothing here applies it, unlike Minecraft's test(EquipmentSlot).
 */
public enum EquipmentSlotGroup {
    ANY(0, "any", slot -> true),
    MAINHAND(1, "mainhand", EquipmentSlot.MAINHAND),
    OFFHAND(2, "offhand", EquipmentSlot.OFFHAND),
    HAND(3, "hand", slot -> slot.getType() == EquipmentSlot.Type.HAND),
    FEET(4, "feet", EquipmentSlot.FEET),
    LEGS(5, "legs", EquipmentSlot.LEGS),
    CHEST(6, "chest", EquipmentSlot.CHEST),
    HEAD(7, "head", EquipmentSlot.HEAD),
    ARMOR(8, "armor", EquipmentSlot::isArmor),
    BODY(9, "body", EquipmentSlot.BODY);

    private final int id;
    private final String key;
    private final Predicate<EquipmentSlot> predicate;

    EquipmentSlotGroup(int id, String key, Predicate<EquipmentSlot> predicate) {
        this.id = id;
        this.key = key;
        this.predicate = predicate;
    }

    EquipmentSlotGroup(int id, String key, EquipmentSlot slot) {
        this(id, key, s -> s == slot);
    }
}
