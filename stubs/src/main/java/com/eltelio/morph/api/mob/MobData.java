// Stand-in for the Morph mod: com.eltelio.morph.api.mob.MobData, filled by Gson.
package com.eltelio.morph.api.mob;

import com.google.gson.JsonArray;

public class MobData {
    public String forEntity;
    public JsonArray traits;
}
