// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.EquipmentSlot: the equipment slots.
package net.minecraft.world.entity;

/**
 * Unlike Minecraft, filterFlag and name have no getters here, and there is no byName lookup.
 */
public enum EquipmentSlot {
    MAINHAND(Type.HAND, 0, 0, "mainhand"),
    OFFHAND(Type.HAND, 1, 5, "offhand"),
    FEET(Type.HUMANOID_ARMOR, 0, 1, "feet"),
    LEGS(Type.HUMANOID_ARMOR, 1, 2, "legs"),
    CHEST(Type.HUMANOID_ARMOR, 2, 3, "chest"),
    HEAD(Type.HUMANOID_ARMOR, 3, 4, "head"),
    BODY(Type.ANIMAL_ARMOR, 0, 6, "body");

    private final Type type;
    private final int index;
    private final int filterFlag;
    private final String name;

    EquipmentSlot(Type type, int index, int filterFlag, String name) {
        this.type = type;
        this.index = index;
        this.filterFlag = filterFlag;
        this.name = name;
    }

    public Type getType() {
        return this.type;
    }

    public int getIndex() {
        return this.index;
    }

    public boolean isArmor() {
        return this.type == Type.HUMANOID_ARMOR || this.type == Type.ANIMAL_ARMOR;
    }

    public enum Type {
        HAND,
        HUMANOID_ARMOR,
        ANIMAL_ARMOR;
    }
}
