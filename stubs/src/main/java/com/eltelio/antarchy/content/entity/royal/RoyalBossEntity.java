// Stand-in for the Antarchy mod: com.eltelio.antarchy.content.entity.royal.RoyalBossEntity, only the soft hit cap.
package com.eltelio.antarchy.content.entity.royal;

import com.eltelio.antarchy.config.AntarchySettings;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class RoyalBossEntity extends Monster {
    public RoyalBossEntity(EntityType<? extends RoyalBossEntity> type, Level level) {
        super(type, level);
    }

    /** Damage above the cap only counts at the overflow rate. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        double cap = AntarchySettings.royalBossMaxSingleHitDamage();
        double rate = AntarchySettings.royalBossHitOverflowRate();
        if (amount > cap) {
            amount = (float) (cap + (amount - cap) * rate);
        }
        return super.hurt(source, amount);
    }
}
