// Stand-in for the Morph mod: com.eltelio.morph.common.mob.MobDataHandler, keeps the mob data map it is given.
package com.eltelio.morph.common.mob;

import com.eltelio.morph.api.mob.MobData;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class MobDataHandler {
    private static Map<ResourceLocation, MobData> mobData = new HashMap<>();

    public static void setMobData(Map<ResourceLocation, MobData> data) {
        mobData = data;
    }

    public static Map<ResourceLocation, MobData> getMobData() {
        return mobData;
    }
}
