// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.enchantment.EnchantmentHelper: no enchantment effects are simulated.
package net.minecraft.world.item.enchantment;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    /** Returns the base count unchanged: projectile-count effects (multishot) are not simulated. */
    public static int processProjectileCount(ServerLevel level, ItemStack tool, Entity entity, int projectileCount) {
        return projectileCount;
    }
}
