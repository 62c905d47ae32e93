// Stand-in for the BDA mod: com.bda.common.entity.dragon.DragonThreat, marker for mobs small dragons fear.
package com.bda.common.entity.dragon;

public interface DragonThreat {
}
