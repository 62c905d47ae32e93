// Stand-in for FML net.neoforged.fml.config.ConfigTracker: loads each registered config from a TOML file in
// FMLPaths.CONFIGDIR at once (created or corrected from the spec's defaults, then saved).
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.ParsingMode;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.FMLPaths;

public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();

    private final List<ModConfig> configs = new ArrayList<>();

    public ModConfig registerConfig(ModConfig.Type type, IConfigSpec spec, ModContainer container, String fileName) {
        ModConfig config = new ModConfig(type, spec, container, fileName);
        configs.add(config);
        // Every type resolves against the config directory and loads during registration; NeoForge
        // loads SERVER configs from each world's serverconfig folder when a server starts.
        load(config, FMLPaths.CONFIGDIR.get().resolve(fileName));
        return config;
    }

    public List<ModConfig> configs() {
        return configs;
    }

    private static void load(ModConfig modConfig, Path path) {
        modConfig.fullPath = path;
        CommentedConfig config = TomlFormat.newConfig(LinkedHashMap::new);
        try {
            new TomlParser().parse(path, config, ParsingMode.REPLACE, FileNotFoundAction.READ_NOTHING);
        } catch (RuntimeException e) {
            config = TomlFormat.newConfig(LinkedHashMap::new);
        }
        IConfigSpec spec = modConfig.getSpec();
        if (!spec.isCorrect(config)) {
            spec.correct(config);
        }
        CommentedConfig loaded = config;
        IConfigSpec.ILoadedConfig handle = new IConfigSpec.ILoadedConfig() {
            @Override
            public CommentedConfig config() {
                return loaded;
            }

            @Override
            public void save() {
                try {
                    Files.createDirectories(path.getParent());
                    new TomlWriter().write(loaded, path, WritingMode.REPLACE);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        };
        handle.save();
        spec.acceptConfig(handle);
    }
}
