// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.EntitySelector: common entity predicates.
package net.minecraft.world.entity;

import java.util.function.Predicate;

public final class EntitySelector {
    public static final Predicate<Entity> NO_SPECTATORS = entity -> !entity.isSpectator();

    private EntitySelector() {
    }
}
