// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.block.state.properties.BlockSetType: named material set (sounds omitted).
package net.minecraft.world.level.block.state.properties;

public record BlockSetType(String name) {
    public static final BlockSetType OAK = new BlockSetType("oak");
    public static final BlockSetType DARK_OAK = new BlockSetType("dark_oak");
}
