// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.OwnableEntity: an entity with an owner UUID.
package net.minecraft.world.entity;

import java.util.UUID;
import javax.annotation.Nullable;

public interface OwnableEntity {
    @Nullable
    UUID getOwnerUUID();
}
