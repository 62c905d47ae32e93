// Stand-in for the GeckoLib mod: software.bernie.geckolib.loading.FileLoader, reads animation names and lengths from the JSON.
package software.bernie.geckolib.loading;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

import software.bernie.geckolib.animation.Animation;
import software.bernie.geckolib.loading.object.BakedAnimations;
import software.bernie.geckolib.util.CompoundException;

public final class FileLoader {
    private FileLoader() {
    }

    public static BakedAnimations loadAnimationsFile(ResourceLocation location, ResourceManager manager) {
        JsonObject root;
        try (Reader reader = manager.getResourceOrThrow(location).openAsReader()) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new CompoundException("Unable to parse animation file " + location + "\n" + e.getMessage());
        }
        if (!root.has("animations") || !root.get("animations").isJsonObject()) {
            throw new CompoundException("No animations in " + location);
        }
        Map<String, Animation> animations = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("animations").entrySet()) {
            JsonObject animation = entry.getValue().getAsJsonObject();
            // The length stays in the file's seconds and is 0 when absent, while GeckoLib converts
            // it to ticks and works out a missing length from the keyframes.
            double length = animation.has("animation_length") ? animation.get("animation_length").getAsDouble() : 0.0;
            animations.put(entry.getKey(), new Animation(entry.getKey(), length));
        }
        return new BakedAnimations(animations);
    }
}
