// Stand-in for the Morph mod: com.eltelio.morph.api.mob.MobData, filled by Gson.
package com.eltelio.morph.api.mob;

public class MobData {
}
