// Stand-in for Minecraft 1.21.1 net.minecraft.Util: time, platform and small helpers.
package net.minecraft;

import java.net.URI;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class Util {
    public static final List<URI> OPENED_URIS = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static long getMillis() {
        return getNanos() / 1000000L;
    }

    public static long getNanos() {
        return System.nanoTime();
    }

    public static String makeDescriptionId(String type, net.minecraft.resources.ResourceLocation id) {
        return id == null ? type + ".unregistered_sadface" : type + "." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    /**
     * This stub never gives SOLARIS, unlike vanilla, which maps names containing "solaris" or
     * "sunos" to it.
     */
    public static OS getPlatform() {
        String name = System.getProperty("os.name").toLowerCase(Locale.ROOT);
        if (name.contains("win")) {
            return OS.WINDOWS;
        }
        if (name.contains("mac")) {
            return OS.OSX;
        }
        return name.contains("linux") || name.contains("unix") ? OS.LINUX : OS.UNKNOWN;
    }

    public enum OS {
        LINUX("linux"),
        SOLARIS("solaris"),
        WINDOWS("windows"),
        OSX("mac"),
        UNKNOWN("unknown");

        private final String telemetryName;

        OS(String telemetryName) {
            this.telemetryName = telemetryName;
        }

        /**
         * Only records the URI here; vanilla opens it through the system.
         */
        public void openUri(URI uri) {
            OPENED_URIS.add(uri);
        }
    }
}
