// Stand-in for the Antarchy mod: com.eltelio.antarchy.content.entity.lucid.LucidEyeProjectileEntity, a thrown eye with an owner.
package com.eltelio.antarchy.content.entity.lucid;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class LucidEyeProjectileEntity extends Projectile {
    public LucidEyeProjectileEntity(EntityType<? extends LucidEyeProjectileEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }
}
