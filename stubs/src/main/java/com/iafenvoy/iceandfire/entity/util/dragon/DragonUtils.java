// Stand-in for the Ice and Fire mod: com.iafenvoy.iceandfire.entity.util.dragon.DragonUtils, grief rules from the mob-griefing rule.
package com.iafenvoy.iceandfire.entity.util.dragon;

public final class DragonUtils {
}
