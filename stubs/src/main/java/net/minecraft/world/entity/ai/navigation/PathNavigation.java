// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.ai.navigation.PathNavigation: remembers the wanted destination (no pathfinding).
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    @Nullable
    protected Path path;
    protected double speedModifier;
    @Nullable
    private Vec3 wantedPosition;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    @Nullable
    public Path createPath(Entity entity, int accuracy) {
        // Always null; Minecraft searches for a path.
        return null;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        this.wantedPosition = new Vec3(x, y, z);
        this.speedModifier = speed;
        // Always true; Minecraft returns false when no path is found.
        return true;
    }

    public boolean moveTo(Entity entity, double speed) {
        return this.moveTo(entity.getX(), entity.getY(), entity.getZ(), speed);
    }

    public void stop() {
        this.path = null;
        this.wantedPosition = null;
    }
}
