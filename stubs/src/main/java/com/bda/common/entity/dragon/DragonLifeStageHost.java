// Stand-in for the BDA mod: com.bda.common.entity.dragon.DragonLifeStageHost.
package com.bda.common.entity.dragon;

public interface DragonLifeStageHost {
    DragonLifeStage getDragonLifeStage();
}
