// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.component.Fireworks.
package net.minecraft.world.item.component;

import java.util.List;

public record Fireworks(int flightDuration, List<FireworkExplosion> explosions) {
}
