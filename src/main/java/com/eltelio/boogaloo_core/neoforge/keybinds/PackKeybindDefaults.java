/*
 * Supplies keybind defaults by id from a JSON object in the config folder, each value being a key
 * name, optionally followed by a colon and a modifier. get loads the whole file on its first call
 * and keeps that map for the session, so later edits to the file are not seen. logApplied only
 * writes a debug line.
 */
package com.eltelio.boogaloo_core.neoforge.keybinds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.logging.LogUtils;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.settings.KeyModifier;

import org.slf4j.Logger;

/** Reads pack-provided default keybinds from {@code config/boogaloo_core-keybinds.json}. */
public final class PackKeybindDefaults {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String FILE_NAME = "boogaloo_core-keybinds.json";

    /**
     * Null until the first get, and never reset after that.
     */
    private static Map<String, Binding> bindings;

    private PackKeybindDefaults() {
    }

    public record Binding(InputConstants.Key key, KeyModifier modifier) {
    }

    /** @param name the keybind id, as used for keys in the config file */
    public static synchronized Binding get(String name) {
        if (bindings == null) {
            bindings = load();
        }
        // Ids that are absent from the file, or were skipped as bad, give null.
        return bindings.get(name);
    }

    public static void logApplied(String name, InputConstants.Key from, Binding to) {
        LOGGER.debug("Pack keybind default {}: {} -> {}{}", name, from.getName(), to.key().getName(),
            to.modifier() == KeyModifier.NONE ? "" : ":" + to.modifier());
    }

    private static Map<String, Binding> load() {
        Map<String, Binding> result = new HashMap<>();
        Path file = FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
        // A missing file is not an error; the defaults are simply empty.
        if (!Files.isRegularFile(file)) {
            return result;
        }
        // An exception, such as from a non-object root or a non-string value, stops reading, but
        // entries added before it are still returned.
        try (Reader reader = Files.newBufferedReader(file)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                Binding binding = parse(entry.getValue().getAsString());
                if (binding == null) {
                    LOGGER.warn("Skipping keybind default {}: bad key '{}'", entry.getKey(), entry.getValue());
                    continue;
                }
                result.put(entry.getKey(), binding);
            }
            LOGGER.info("Loaded {} pack keybind defaults from {}", result.size(), FILE_NAME);
        } catch (Exception e) {
            LOGGER.error("Failed to read {}", FILE_NAME, e);
        }
        return result;
    }

    private static Binding parse(String value) {
        // The limit of 2 splits only at the first colon, so "key.keyboard.g:CONTROL" gives the key
        // "key.keyboard.g" and the modifier text "CONTROL".
        String[] parts = value.split(":", 2);
        try {
            InputConstants.Key key = InputConstants.getKey(parts[0]);
            KeyModifier modifier = parts.length > 1 ? KeyModifier.valueFromString(parts[1]) : KeyModifier.NONE;
            return new Binding(key, modifier);
        } catch (Exception e) {
            return null;
        }
    }
}
