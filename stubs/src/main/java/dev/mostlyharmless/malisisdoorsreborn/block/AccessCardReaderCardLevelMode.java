// Stand-in for the Malisis Doors Reborn mod: dev.mostlyharmless.malisisdoorsreborn.block.AccessCardReaderCardLevelMode.
package dev.mostlyharmless.malisisdoorsreborn.block;

import dev.mostlyharmless.malisisdoorsreborn.access.DoorAccessLevel;

public enum AccessCardReaderCardLevelMode {
    EXACT, MINIMUM;

    public boolean accepts(DoorAccessLevel required, DoorAccessLevel card) {
        return this == EXACT ? card == required : card.ordinal() >= required.ordinal();
    }
}
