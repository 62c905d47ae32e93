// Stand-in for the BDA mod: com.bda.common.entity.dragon.DragonLifeStage.
package com.bda.common.entity.dragon;

public enum DragonLifeStage {
    HATCHLING,
    BROAD_WING
}
