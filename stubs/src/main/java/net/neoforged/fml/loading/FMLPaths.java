// Stand-in for FML net.neoforged.fml.loading.FMLPaths: game dir from system property fml.gameDir (default cwd).
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        Path game = Path.of(System.getProperty("fml.gameDir", ".")).toAbsolutePath().normalize();
        return relative.isEmpty() ? game : game.resolve(relative);
    }
}
