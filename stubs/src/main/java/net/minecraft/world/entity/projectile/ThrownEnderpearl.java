// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.projectile.ThrownEnderpearl: a thrown pearl (no teleport on hit).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ThrownEnderpearl extends ThrowableItemProjectile {
    public ThrownEnderpearl(EntityType<? extends ThrownEnderpearl> entityType, Level level) {
        super(entityType, level);
    }
}
