// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.projectile.ThrowableItemProjectile: a thrown projectile showing an item.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class ThrowableItemProjectile extends ThrowableProjectile {
    private ItemStack item = ItemStack.EMPTY;

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> entityType, Level level) {
        super(entityType, level);
    }

    public void setItem(ItemStack stack) {
        this.item = stack.copyWithCount(1);
    }

    public ItemStack getItem() {
        return this.item;
    }
}
