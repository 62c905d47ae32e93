// Stand-in for the BDA mod: com.bda.common.entity.projectile.RedDeathLavaProjectile, no flight simulation.
package com.bda.common.entity.projectile;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class RedDeathLavaProjectile extends Projectile {
    public RedDeathLavaProjectile(EntityType<? extends RedDeathLavaProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }
}
