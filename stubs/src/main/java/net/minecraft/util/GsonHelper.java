// Stand-in for Minecraft 1.21.1 net.minecraft.util.GsonHelper: typed JsonObject member access.
package net.minecraft.util;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public class GsonHelper {
    public static JsonObject getAsJsonObject(JsonObject json, String memberName) {
        if (json.has(memberName) && json.get(memberName).isJsonObject()) {
            return json.getAsJsonObject(memberName);
        }
        // Non-object members also land here; Minecraft's message names their type instead.
        throw new JsonSyntaxException("Missing " + memberName + ", expected to find a JsonObject");
    }

    public static JsonObject getAsJsonObject(JsonObject json, String memberName, JsonObject fallback) {
        return json.has(memberName) ? getAsJsonObject(json, memberName) : fallback;
    }
}
