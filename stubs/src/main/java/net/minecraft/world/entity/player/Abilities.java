// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.player.Abilities: the player's ability flags.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean mayfly;
    public boolean instabuild;
    public boolean mayBuild = true;

}
