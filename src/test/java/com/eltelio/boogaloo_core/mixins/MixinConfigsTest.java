/*
 * Cross-checks the two mixin config JSON files against the compiled classes of the two mixin
 * packages. It first maps each listed fully qualified class name to the array it appears in, and
 * fails on any duplicate. Next it walks the compiled output for top-level class files, reads each
 * one with ASM without method bodies, and requires a @Mixin annotation and the right side. A final
 * count check makes sure that every listed name matched a compiled class.
 */
package com.eltelio.boogaloo_core.mixins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

/** Every class of the two mixin packages is a mixin listed exactly once, client-only ones in "client". */
class MixinConfigsTest {

    @Test
    void everyMixinIsListedOnceOnItsSide() throws IOException, URISyntaxException {
        // The key is the config package plus the entry name, and the value is "mixins" or
        // "client". Map.put returns the earlier value, so a non-null result means a second
        // listing, even one in the other file.
        Map<String, String> listed = new HashMap<>();
        for (String file : List.of("boogaloo_core.mixins.json", "boogaloo_core.neoforge.mixins.json")) {
            JsonObject config = JsonParser.parseReader(new InputStreamReader(resource(file), StandardCharsets.UTF_8)).getAsJsonObject();
            // Both configs must route their mixins through the same plugin class.
            assertEquals("com.eltelio.boogaloo_core.mixins.BoogalooCoreMixinPlugin", config.get("plugin").getAsString());
            String pkg = config.get("package").getAsString();
            for (String side : List.of("mixins", "client")) {
                // A config may leave out either array, for example a file with no client mixins.
                if (!config.has(side)) continue;
                for (JsonElement name : config.getAsJsonArray(side)) {
                    String previous = listed.put(pkg + "." + name.getAsString(), side);
                    assertEquals(null, previous, name + " is listed twice");
                }
            }
        }
        List<String> found = new ArrayList<>();
        for (String pkg : List.of("com/eltelio/boogaloo_core/mixins", "com/eltelio/boogaloo_core/neoforge/mixins")) {
            // The package directories are resolved under the code-source location of the plugin
            // class, so the walk reads the compiled test-run output.
            Path dir = Path.of(BoogalooCoreMixinPlugin.class.getProtectionDomain().getCodeSource().getLocation().toURI()).resolve(pkg);
            try (Stream<Path> files = Files.walk(dir)) {
                // Nested and anonymous classes such as FooMixin$1.class are skipped, because the
                // configs list only top-level classes.
                files.filter(p -> p.toString().endsWith(".class") && !p.getFileName().toString().contains("$")).forEach(p -> {
                    // relativize keeps subfolders, and backslashes become slashes, so
                    // dir/sub/BarMixin.class becomes ".../mixins/sub/BarMixin" on any OS.
                    String relative = dir.relativize(p).toString().replace('\\', '/');
                    found.add(pkg + "/" + relative.substring(0, relative.length() - ".class".length()));
                });
            }
        }
        int mixins = 0;
        for (String internal : found) {
            ClassNode node = read(internal);
            // ASM puts annotations that are not kept at runtime into invisibleAnnotations, and
            // @Mixin is looked for only there. A class with no such annotations gives null.
            AnnotationNode mixin = node.invisibleAnnotations == null ? null : node.invisibleAnnotations.stream()
                    .filter(a -> a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")).findFirst().orElse(null);
            String name = internal.replace('/', '.');
            // The plugin and the error handler live in the mixins package but are not mixins, so
            // they must appear in neither config.
            if (name.endsWith("BoogalooCoreMixinPlugin") || name.endsWith("BoogalooCoreMixinErrorHandler")) {
                assertEquals(null, listed.get(name), name + " is not a mixin");
                continue;
            }
            assertNotNull(mixin, name + " is not a mixin");
            String side = listed.get(name);
            assertNotNull(side, name + " is in no config");
            // The side is derived from the class itself, so a client-only mixin listed under
            // "mixins" fails here.
            assertEquals(clientOnly(internal, mixin) ? "client" : "mixins", side, name + " is on the wrong side");
            mixins++;
        }
        // Every counted class was found in the map, and the keys are unique. Equal counts
        // therefore mean that no listed name is missing its class file.
        assertEquals(listed.size(), mixins);
    }

    /** Client-only: the mixin targets a client class, or its code reaches net.minecraft.client. */
    private static boolean clientOnly(String internal, AnnotationNode mixin) throws IOException {
        List<String> targets = new ArrayList<>();
        // ASM stores annotation values as a flat list of alternating name and value, so i steps
        // over names and i + 1 holds each value.
        for (int i = 0; i < mixin.values.size(); i += 2) {
            if (mixin.values.get(i + 1) instanceof List<?> values) {
                // Class-valued targets arrive as ASM Types. String targets are dotted names, so
                // "net.minecraft.client.gui.Screen" becomes net/minecraft/client/gui/Screen, which
                // contains "/client/".
                values.forEach(v -> targets.add(v instanceof Type type ? type.getInternalName() : v.toString().replace('.', '/')));
            }
        }
        if (targets.stream().anyMatch(target -> target.contains("/client/"))) {
            return true;
        }
        try (InputStream in = resource(internal + ".class")) {
            // ISO-8859-1 maps each byte to one char. Any constant-pool reference to
            // net/minecraft/client/ can therefore be found by a plain substring search of the raw
            // class bytes.
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).contains("net/minecraft/client/");
        }
    }

    private static ClassNode read(String internal) throws IOException {
        try (InputStream in = resource(internal + ".class")) {
            ClassNode node = new ClassNode();
            // SKIP_CODE is enough because only the class-level annotations are read.
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
            return node;
        }
    }

    private static InputStream resource(String path) {
        InputStream in = MixinConfigsTest.class.getClassLoader().getResourceAsStream(path);
        // A missing resource fails the test, with the path as the message.
        assertTrue(in != null, path);
        return in;
    }
}
