// Stand-in for Minecraft 1.21.1 net.minecraft.world.damagesource.DeathMessageType.
package net.minecraft.world.damagesource;

public enum DeathMessageType {
    DEFAULT,
    FALL_VARIANTS,
    INTENTIONAL_GAME_DESIGN
}
