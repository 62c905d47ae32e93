// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.ai.navigation.GroundPathNavigation: walking navigation.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class GroundPathNavigation extends PathNavigation {
    public GroundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }
}
