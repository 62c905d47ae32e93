// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.projectile.ThrowableProjectile: base of thrown projectiles.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Unlike the game, this adds no tick, movement or gravity.
 */
public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> entityType, Level level) {
        super(entityType, level);
    }
}
