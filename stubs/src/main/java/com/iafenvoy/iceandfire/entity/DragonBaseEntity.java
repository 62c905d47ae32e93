// Stand-in for the Ice and Fire mod: com.iafenvoy.iceandfire.entity.DragonBaseEntity, age, stage and flight as plain state.
package com.iafenvoy.iceandfire.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class DragonBaseEntity extends TamableAnimal {
    private int ageInDays;
    private boolean agingDisabled;
    private boolean modelDead;
    private boolean flying;
    private boolean hovering;

    protected DragonBaseEntity(EntityType<? extends DragonBaseEntity> type, Level level) {
        super(type, level);
    }

    public void setAgeInDays(int ageInDays) {
        this.ageInDays = ageInDays;
    }

    public void setAgingDisabled(boolean agingDisabled) {
        this.agingDisabled = agingDisabled;
    }

    /** Stage 1 below 25 days, then one stage per 25 days up to 5. */
    public int getDragonStage() {
        return Math.min(5, ageInDays / 25 + 1);
    }

    public void refreshDirtyAttributes() {
    }

    public boolean isModelDead() {
        return modelDead;
    }

    public void setFlying(boolean flying) {
        this.flying = flying;
    }

    public void setHovering(boolean hovering) {
        this.hovering = hovering;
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
