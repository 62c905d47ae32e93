// Stand-in for the Witchery mod: dev.sterner.witchery.content.entity.DeathEntity, a plain monster (no AI).
package dev.sterner.witchery.content.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class DeathEntity extends Monster {
    private static final EntityType<DeathEntity> TYPE = Registry.register(BuiltInRegistries.ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath("witchery", "death"), EntityType.Builder.<DeathEntity>of(DeathEntity::new, MobCategory.MONSTER).build("death"));
    // Largest single hit Witchery's Death takes.
    public static float maxDamagePerHit = 20.0F;
    private int scytheCooldown;

    public DeathEntity(EntityType<? extends DeathEntity> type, Level level) {
        super(type, level);
    }

    public DeathEntity(Level level) {
        this(TYPE, level);
    }

    public boolean canThrowScythe() {
        return scytheCooldown <= 0;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        return super.hurt(source, Math.min(amount, maxDamagePerHit));
    }

    @Override
    public void tick() {
        super.tick();
        // Regenerates one health per second.
        if (!level().isClientSide() && tickCount % 20 == 0 && isAlive() && getHealth() < getMaxHealth()) {
            heal(1.0F);
        }
        if (scytheCooldown > 0) {
            scytheCooldown--;
        }
    }
}
