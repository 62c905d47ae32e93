// Stand-in for Minecraft 1.21.1 net.minecraft.core.SectionPos: 16-block section coordinate helpers (static part only).
package net.minecraft.core;

public class SectionPos extends Vec3i {
    SectionPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static SectionPos of(int chunkX, int chunkY, int chunkZ) {
        return new SectionPos(chunkX, chunkY, chunkZ);
    }

    public static SectionPos of(BlockPos pos) {
        return new SectionPos(blockToSectionCoord(pos.getX()), blockToSectionCoord(pos.getY()), blockToSectionCoord(pos.getZ()));
    }

    public static int blockToSectionCoord(int blockCoord) {
        return blockCoord >> 4;
    }

    public static int blockToSectionCoord(double coord) {
        return (int) Math.floor(coord) >> 4;
    }

    public static int sectionToBlockCoord(int sectionCoord) {
        return sectionCoord << 4;
    }

    public static int sectionToBlockCoord(int pos, int offset) {
        return sectionToBlockCoord(pos) + offset;
    }

    public int x() {
        return getX();
    }

    public int y() {
        return getY();
    }

    public int z() {
        return getZ();
    }
}
