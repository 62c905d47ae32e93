// Stand-in for Minecraft 1.21.1 net.minecraft.world.phys.shapes.CollisionContext: who is colliding.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
