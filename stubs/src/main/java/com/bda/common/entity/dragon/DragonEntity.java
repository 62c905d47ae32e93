// Stand-in for the BDA mod: com.bda.common.entity.dragon.DragonEntity, a tameable dragon with a life stage as plain state.
package com.bda.common.entity.dragon;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class DragonEntity extends TamableAnimal implements DragonLifeStageHost {
    private DragonLifeStage lifeStage = DragonLifeStage.BROAD_WING;

    public DragonEntity(EntityType<? extends DragonEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public DragonLifeStage getDragonLifeStage() {
        return lifeStage;
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return false;
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob other) {
        return null;
    }
}
