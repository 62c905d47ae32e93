// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.ProjectileWeaponItem.
package net.minecraft.world.item;

import java.util.function.Predicate;

public abstract class ProjectileWeaponItem extends Item {
    public ProjectileWeaponItem(Properties properties) {
        super(properties);
    }

    /**
     * Minecraft's class also declares held-projectile support and a default range, absent here.
     */
    public abstract Predicate<ItemStack> getAllSupportedProjectiles();
}
