// Stand-in for Minecraft 1.21.1 net.minecraft.util.Unit: the single-value type.
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
