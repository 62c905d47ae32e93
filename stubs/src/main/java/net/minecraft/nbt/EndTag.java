// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.EndTag: the empty/end marker tag.
package net.minecraft.nbt;

public class EndTag implements Tag {
    public static final EndTag INSTANCE = new EndTag();

    private EndTag() {
    }

    public byte getId() {
        return TAG_END;
    }

    public EndTag copy() {
        return this;
    }

    @Override
    public String toString() {
        return "END";
    }
}
