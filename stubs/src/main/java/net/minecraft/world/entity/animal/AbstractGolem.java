// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.animal.AbstractGolem: base of golems.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class AbstractGolem extends PathfinderMob {
    protected AbstractGolem(EntityType<? extends AbstractGolem> entityType, Level level) {
        super(entityType, level);
    }
}
