// Stand-in for the Antarchy mod: com.eltelio.antarchy.content.entity.stratoshark.StratosharkEntity, steering steps counted, no movement.
package com.eltelio.antarchy.content.entity.stratoshark;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class StratosharkEntity extends PathfinderMob {
    // Stand-in: the antarchy:stratoshark type, registered when this class is first used.
    public static final EntityType<StratosharkEntity> TYPE = Registry.register(BuiltInRegistries.ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath("antarchy", "stratoshark"),
            EntityType.Builder.<StratosharkEntity>of(StratosharkEntity::new, MobCategory.MONSTER).build("stratoshark"));
    public int sharknadoRefreshes;
    public int patrolSteps;
    public int combatSteps;

    public StratosharkEntity(EntityType<? extends StratosharkEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) {
            return;
        }
        refreshSharknado();
        LivingEntity target = getTarget();
        if (target != null && target.isAlive()) {
            tickCombatMovement(target);
        } else {
            tickPatrolMovement();
        }
    }

    private void refreshSharknado() {
        sharknadoRefreshes++;
    }

    private void tickPatrolMovement() {
        patrolSteps++;
    }

    private void tickCombatMovement(LivingEntity target) {
        combatSteps++;
    }
}
