// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.NeutralMob: anger state of neutral mobs.
package net.minecraft.world.entity;

public interface NeutralMob {
    int getRemainingPersistentAngerTime();

    void setRemainingPersistentAngerTime(int remainingPersistentAngerTime);
}
