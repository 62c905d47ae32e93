// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.SpawnGroupData: marker for group spawn data.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
