// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.MobCategory: the spawn categories.
package net.minecraft.world.entity;

/**
 * Unlike Minecraft, holds no spawn cap or despawn distance and exposes no getters.
 */
public enum MobCategory {
    MONSTER("monster", false, false),
    CREATURE("creature", true, true),
    AMBIENT("ambient", true, false),
    AXOLOTLS("axolotls", true, false),
    UNDERGROUND_WATER_CREATURE("underground_water_creature", true, false),
    WATER_CREATURE("water_creature", true, false),
    WATER_AMBIENT("water_ambient", true, false),
    MISC("misc", true, true);

    private final String name;
    private final boolean isFriendly;
    private final boolean isPersistent;

    MobCategory(String name, boolean isFriendly, boolean isPersistent) {
        this.name = name;
        this.isFriendly = isFriendly;
        this.isPersistent = isPersistent;
    }
}
