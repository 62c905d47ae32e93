// Stand-in for Minecraft 1.21.1 net.minecraft.core.QuartPos: 4-block biome quart coordinate helpers.
package net.minecraft.core;

public final class QuartPos {
    private QuartPos() {
    }

    public static int fromBlock(int value) {
        return value >> 2;
    }

    public static int toBlock(int value) {
        return value << 2;
    }
}
