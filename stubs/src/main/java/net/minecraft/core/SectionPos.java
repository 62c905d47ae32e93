// Stand-in for Minecraft 1.21.1 net.minecraft.core.SectionPos: 16-block section coordinate helpers (static part only).
package net.minecraft.core;

public class SectionPos extends Vec3i {
    SectionPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static int blockToSectionCoord(int blockCoord) {
        return blockCoord >> 4;
    }

    public int x() {
        return getX();
    }

    public int z() {
        return getZ();
    }
}
