// Stand-in for Minecraft 1.21.1 net.minecraft.world.damagesource.DamageEffects (sounds left out).
package net.minecraft.world.damagesource;

public enum DamageEffects {
    HURT,
    THORNS,
    DROWNING,
    BURNING,
    POKING,
    FREEZING
}
