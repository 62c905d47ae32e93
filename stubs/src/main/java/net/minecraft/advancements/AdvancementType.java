// Stand-in for Minecraft 1.21.1 net.minecraft.advancements.AdvancementType: frame kinds.
package net.minecraft.advancements;

import net.minecraft.util.StringRepresentable;

public enum AdvancementType implements StringRepresentable {
    TASK("task"),
    CHALLENGE("challenge"),
    GOAL("goal");

    private final String name;

    AdvancementType(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
