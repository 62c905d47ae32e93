// Stand-in for the BDA mod: com.bda.common.entity.boss.RedDeathHitboxEntity, a boss part with its layout node and parent.
package com.bda.common.entity.boss;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class RedDeathHitboxEntity extends Entity {
    private RedDeathHitboxLayout.Node node;

    public RedDeathHitboxEntity(EntityType<? extends RedDeathHitboxEntity> type, Level level) {
        super(type, level);
    }

    public RedDeathHitboxLayout.Node node() {
        return node;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }
}
