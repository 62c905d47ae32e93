// Stand-in for Minecraft 1.21.1 net.minecraft.world.damagesource.DamageScaling.
package net.minecraft.world.damagesource;

public enum DamageScaling {
    NEVER,
    WHEN_CAUSED_BY_LIVING_NON_PLAYER,
    ALWAYS
}
