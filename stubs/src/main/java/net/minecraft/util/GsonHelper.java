// Stand-in for Minecraft 1.21.1 net.minecraft.util.GsonHelper: typed JsonObject member access.
package net.minecraft.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.Reader;

public class GsonHelper {
    public static JsonObject getAsJsonObject(JsonObject json, String memberName) {
        if (json.has(memberName) && json.get(memberName).isJsonObject()) {
            return json.getAsJsonObject(memberName);
        }
        throw new JsonSyntaxException("Missing " + memberName + ", expected to find a JsonObject");
    }

    public static JsonObject getAsJsonObject(JsonObject json, String memberName, JsonObject fallback) {
        return json.has(memberName) ? getAsJsonObject(json, memberName) : fallback;
    }

    public static String getAsString(JsonObject json, String memberName) {
        if (json.has(memberName) && json.get(memberName).isJsonPrimitive()) {
            return json.get(memberName).getAsString();
        }
        throw new JsonSyntaxException("Missing " + memberName + ", expected to find a string");
    }

    public static String getAsString(JsonObject json, String memberName, String fallback) {
        return json.has(memberName) ? getAsString(json, memberName) : fallback;
    }

    public static int getAsInt(JsonObject json, String memberName, int fallback) {
        return json.has(memberName) ? json.get(memberName).getAsInt() : fallback;
    }

    public static boolean getAsBoolean(JsonObject json, String memberName, boolean fallback) {
        return json.has(memberName) ? json.get(memberName).getAsBoolean() : fallback;
    }

    public static float getAsFloat(JsonObject json, String memberName, float fallback) {
        return json.has(memberName) ? json.get(memberName).getAsFloat() : fallback;
    }

    public static JsonObject parse(String json) {
        JsonElement element = JsonParser.parseString(json);
        if (!element.isJsonObject()) {
            throw new JsonParseException("Expected a JSON object");
        }
        return element.getAsJsonObject();
    }

    public static JsonObject parse(Reader reader) {
        JsonElement element = JsonParser.parseReader(reader);
        if (!element.isJsonObject()) {
            throw new JsonParseException("Expected a JSON object");
        }
        return element.getAsJsonObject();
    }
}
