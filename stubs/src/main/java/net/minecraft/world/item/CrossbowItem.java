// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.CrossbowItem: charge state lives in the charged_projectiles component.
package net.minecraft.world.item;

import java.util.function.Predicate;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;
import net.minecraft.world.item.component.ChargedProjectiles;

public class CrossbowItem extends ProjectileWeaponItem {
    private static final int DEFAULT_CHARGE_DURATION = 25;

    public CrossbowItem(Properties properties) {
        super(properties);
    }

    @Override
    public Predicate<ItemStack> getAllSupportedProjectiles() {
        // The game accepts only arrows here; rockets count only when held.
        return stack -> stack.is(Items.ARROW) || stack.is(Items.FIREWORK_ROCKET);
    }

    /** Fires the charged projectiles: empties the component and wears the crossbow; no projectile entities are spawned. */
    public void performShooting(Level level, LivingEntity shooter, InteractionHand hand, ItemStack weapon, float velocity,
            float inaccuracy, @Nullable LivingEntity target) {
        if (level instanceof ServerLevel) {
            ChargedProjectiles charged = weapon.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY);
            if (charged != null && !charged.isEmpty()) {
                // The game charges three durability per rocket; here each item costs one.
                weapon.hurtAndBreak(charged.getItems().size(), shooter, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
            }
        }
    }

    public static boolean isCharged(ItemStack stack) {
        return !stack.getOrDefault(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY).isEmpty();
    }

    public static int getChargeDuration(ItemStack stack, LivingEntity shooter) {
        // Quick Charge is ignored.
        return DEFAULT_CHARGE_DURATION;
    }
}
