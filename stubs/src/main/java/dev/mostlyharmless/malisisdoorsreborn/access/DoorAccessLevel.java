// Stand-in for the Malisis Doors Reborn mod: dev.mostlyharmless.malisisdoorsreborn.access.DoorAccessLevel.
package dev.mostlyharmless.malisisdoorsreborn.access;

import java.util.Locale;

import net.minecraft.network.chat.Component;

public enum DoorAccessLevel {
    DEFAULT, LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4, LEVEL_5;

    public static DoorAccessLevel fromOrdinal(int ordinal) {
        DoorAccessLevel[] values = values();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : DEFAULT;
    }

    public Component displayName() {
        return Component.translatable("malisisdoorsreborn.access_level." + name().toLowerCase(Locale.ROOT));
    }
}
