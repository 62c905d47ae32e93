// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.RelativeMovement: relative teleport flags.
package net.minecraft.world.entity;

public enum RelativeMovement {
    X,
    Y,
    Z,
    Y_ROT,
    X_ROT;
}
