/*
 * Checks PackKeybindDefaults against a keybinds JSON written into the config folder during setup.
 * Each entry maps a key mapping name to a key name, optionally followed by a colon and a modifier.
 * The entries cover a plain key, a key with SHIFT, an unknown modifier and an unknown key.
 */
package com.eltelio.boogaloo_core.neoforge.keybinds;

import static org.junit.jupiter.api.Assertions.*;

import com.eltelio.boogaloo_core.TestServer;
import com.mojang.blaze3d.platform.InputConstants;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.settings.KeyModifier;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PackKeybindDefaultsTest {
    @BeforeAll
    static void start() throws IOException {
        TestServer.startClient();
        Path config = FMLPaths.CONFIGDIR.get();
        Files.createDirectories(config);
        // The file name is the one PackKeybindDefaults looks up in the config folder; the text
        // block is plain JSON with one entry per case.
        Files.writeString(config.resolve("boogaloo_core-keybinds.json"), """
                {"key.jump": "key.keyboard.g",
                 "key.sneak": "key.keyboard.c:SHIFT",
                 "key.drop": "key.keyboard.q:NOT_A_MODIFIER",
                 "key.bad": "key.keyboard.no_such_key"}
                """);
    }

    // CLI-16
    @Test
    void packKeybindDefaults() {
        PackKeybindDefaults.Binding jump = PackKeybindDefaults.get("key.jump");
        assertEquals(InputConstants.getKey("key.keyboard.g"), jump.key());
        assertEquals(KeyModifier.NONE, jump.modifier());
    }

    @Test
    void modifiersBadKeysAndUnlistedNames() {
        PackKeybindDefaults.Binding sneak = PackKeybindDefaults.get("key.sneak");
        assertEquals(InputConstants.getKey("key.keyboard.c"), sneak.key());
        assertEquals(KeyModifier.SHIFT, sneak.modifier());
        // An unknown modifier counts as none; an unknown key skips that entry only.
        assertEquals(KeyModifier.NONE, PackKeybindDefaults.get("key.drop").modifier());
        assertNull(PackKeybindDefaults.get("key.bad"));
        // key.inventory is not in the file at all, so it also returns null, just like the skipped
        // bad entry.
        assertNull(PackKeybindDefaults.get("key.inventory"));
    }
}
