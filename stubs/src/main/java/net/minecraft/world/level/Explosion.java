// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.Explosion: where it is and which blocks it would break (no blast simulation).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class Explosion {
    private final Vec3 center;
    /**
     * Nothing fills this list, so getToBlow is always empty; Minecraft's Explosion.explode
     * collects the blocks to break into it.
     */
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius, boolean fire,
            BlockInteraction blockInteraction) {
        this.center = new Vec3(x, y, z);
    }

    public List<BlockPos> getToBlow() {
        return toBlow;
    }

    public enum BlockInteraction {
        KEEP,
        DESTROY,
        DESTROY_WITH_DECAY,
        TRIGGER_BLOCK
    }
}
