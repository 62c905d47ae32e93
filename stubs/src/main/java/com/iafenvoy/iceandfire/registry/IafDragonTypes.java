// Stand-in for the Ice and Fire mod: com.iafenvoy.iceandfire.registry.IafDragonTypes.
package com.iafenvoy.iceandfire.registry;

import com.iafenvoy.iceandfire.data.DragonType;

public final class IafDragonTypes {
    public static final DragonType FIRE = new DragonType("fire");
    public static final DragonType LIGHTNING = new DragonType("lightning");
}
