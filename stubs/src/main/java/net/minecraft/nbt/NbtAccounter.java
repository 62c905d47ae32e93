// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.NbtAccounter: NBT read size quota (not enforced).
package net.minecraft.nbt;

public class NbtAccounter {
    private final long quota;

    public NbtAccounter(long quota, int maxDepth) {
        this.quota = quota;
    }

    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter(Long.MAX_VALUE, Tag.MAX_DEPTH);
    }
}
