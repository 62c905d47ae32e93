// Stand-in for Minecraft 1.21.1 net.minecraft.locale.Language: en_us strings from every assets/*/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

public abstract class Language {
    private static final Pattern LANG_FILE = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
    private static volatile Language instance;

    public static Language getInstance() {
        Language language = instance;
        if (language == null) {
            synchronized (Language.class) {
                if (instance == null) {
                    instance = loadDefault();
                }
                language = instance;
            }
        }
        return language;
    }

    public static void inject(Language language) {
        instance = language;
    }

    /**
     * Vanilla loads only the minecraft namespace's en_us.json from its own jar. This stub instead
     * merges every assets/<namespace>/lang/en_us.json it finds in classpath directories and jars,
     * plus any file-based assets root the class loader reports.
     */
    private static Language loadDefault() {
        Map<String, String> storage = new HashMap<>();
        String classPath = System.getProperty("java.class.path", "");
        for (String entry : classPath.split(File.pathSeparator)) {
            if (!entry.isEmpty()) {
                loadFrom(new File(entry), storage);
            }
        }
        try {
            ClassLoader loader = Language.class.getClassLoader();
            Enumeration<URL> roots = loader.getResources("assets");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if ("file".equals(url.getProtocol())) {
                    loadFrom(new File(url.toURI()).getParentFile(), storage);
                }
            }
        } catch (Exception ignored) {
        }
        Map<String, String> map = Map.copyOf(storage);
        return new Language() {
            public String getOrDefault(String key, String defaultValue) {
                return map.getOrDefault(key, defaultValue);
            }

            public boolean has(String key) {
                return map.containsKey(key);
            }
        };
    }

    private static void loadFrom(File root, Map<String, String> storage) {
        try {
            if (root.isDirectory()) {
                File[] namespaces = new File(root, "assets").listFiles(File::isDirectory);
                if (namespaces != null) {
                    for (File ns : namespaces) {
                        File lang = new File(ns, "lang/en_us.json");
                        if (lang.isFile()) {
                            try (InputStream in = new java.io.FileInputStream(lang)) {
                                read(in, storage);
                            }
                        }
                    }
                }
            } else if (root.isFile() && root.getName().endsWith(".jar")) {
                try (JarFile jar = new JarFile(root)) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        JarEntry e = entries.nextElement();
                        if (LANG_FILE.matcher(e.getName()).matches()) {
                            try (InputStream in = jar.getInputStream(e)) {
                                read(in, storage);
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    private static void read(InputStream in, Map<String, String> storage) {
        JsonElement root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        if (root instanceof JsonObject object) {
            object.entrySet().forEach(e -> {
                if (e.getValue().isJsonPrimitive()) {
                    // The first file read wins a duplicated key, and values are stored verbatim.
                    // Vanilla rewrites %d/%f-style placeholders to %s and rejects non-primitive
                    // values, where this stub silently skips them.
                    storage.putIfAbsent(e.getKey(), e.getValue().getAsString());
                }
            });
        }
    }

    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }

    public abstract String getOrDefault(String key, String defaultValue);

    public abstract boolean has(String key);
}
