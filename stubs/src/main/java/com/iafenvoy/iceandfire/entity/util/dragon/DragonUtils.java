// Stand-in for the Ice and Fire mod: com.iafenvoy.iceandfire.entity.util.dragon.DragonUtils, grief rules from the mob-griefing rule.
package com.iafenvoy.iceandfire.entity.util.dragon;

import com.iafenvoy.iceandfire.entity.DragonBaseEntity;

import net.minecraft.world.level.GameRules;

public final class DragonUtils {
    public static boolean canGrief(DragonBaseEntity dragon) {
        return dragon.level().getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING);
    }

    public static boolean canSoftGrief(DragonBaseEntity dragon) {
        return canGrief(dragon);
    }
}
