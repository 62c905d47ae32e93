// Stand-in for the BDA mod: com.bda.common.entity.dragon.DeadlyNadderEntity.
package com.bda.common.entity.dragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class DeadlyNadderEntity extends DragonEntity {
    public DeadlyNadderEntity(EntityType<? extends DeadlyNadderEntity> type, Level level) {
        super(type, level);
    }
}
