// Stand-in for the BDA mod: com.bda.common.entity.boss.RedDeathHitboxEntity, a boss part with its layout node and parent.
package com.bda.common.entity.boss;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class RedDeathHitboxEntity extends Entity {
    private RedDeathEntity parent;
    private RedDeathHitboxLayout.Node node;

    public RedDeathHitboxEntity(EntityType<? extends RedDeathHitboxEntity> type, Level level) {
        super(type, level);
    }

    /** The boss attaches its parts when it spawns them; given a node, the part becomes the boss's hitboxPart(node.id()). */
    public void attach(RedDeathEntity parent, RedDeathHitboxLayout.Node node) {
        this.parent = parent;
        this.node = node;
        if (parent != null && node != null) {
            parent.setHitboxPart(node.id(), this);
        }
    }

    public RedDeathEntity parent() {
        return parent;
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
