// Stand-in for the Inventory Pets mod: com.inventorypets.config.InventoryPetsConfig, pet foods as config values held in memory.
package com.inventorypets.config;

import com.electronwill.nightconfig.core.CommentedConfig;

import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.neoforge.common.ModConfigSpec;

public class InventoryPetsConfig {
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.ConfigValue<String> foodBee;
    public static final ModConfigSpec.ConfigValue<String> foodCow;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        foodBee = builder.define("foodBee", "minecraft:apple");
        foodCow = builder.define("foodCow", "minecraft:apple");
        SPEC = builder.build();
        CommentedConfig config = CommentedConfig.inMemory();
        SPEC.correct(config);
        // An in-memory config whose save does nothing; the mod's spec is loaded from a config
        // file.
        SPEC.acceptConfig(new IConfigSpec.ILoadedConfig() {
            @Override
            public CommentedConfig config() {
                return config;
            }

            @Override
            public void save() {
            }
        });
    }
}
