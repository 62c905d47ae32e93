// Stand-in for the Ice and Fire mod: com.iafenvoy.iceandfire.util.DragonTypeProvider.
package com.iafenvoy.iceandfire.util;

import com.iafenvoy.iceandfire.data.DragonType;

public interface DragonTypeProvider {
    DragonType getDragonType();
}
