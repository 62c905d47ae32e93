// Stand-in for Minecraft 1.21.1 net.minecraft.core.HolderOwner: owner identity check for holders.
package net.minecraft.core;

public interface HolderOwner<T> {
}
