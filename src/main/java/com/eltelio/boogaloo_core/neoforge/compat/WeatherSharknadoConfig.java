package com.eltelio.boogaloo_core.neoforge.compat;

import net.neoforged.neoforge.common.ModConfigSpec;

// Config for the Sharknado storm weather event. Chance values are probabilities in the 0..1 range.
public final class WeatherSharknadoConfig {
    public static final ModConfigSpec SPEC;

    /**
     * Roll chance for a storm over ocean.
     */
    public static final ModConfigSpec.DoubleValue OCEAN_CHANCE;
    public static final ModConfigSpec.DoubleValue LAND_CHANCE;
    /**
     * Upper bound on sharks counted within SHARK_CAP_RADIUS blocks; zero is allowed.
     */
    public static final ModConfigSpec.IntValue SHARK_CAP;
    public static final ModConfigSpec.IntValue SHARK_CAP_RADIUS;

    // how many ticks a released shark idles (default 600 ticks = 30 seconds).
    public static final ModConfigSpec.IntValue RELEASED_IDLE_TICKS;
    // whether flying sharks may bite on impact.
    public static final ModConfigSpec.BooleanValue SHARK_BITE_ON_IMPACT;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        builder.push("sharknado");
        OCEAN_CHANCE = builder
                .defineInRange("ocean_chance", 0.25D, 0.0D, 1.0D);
        LAND_CHANCE = builder
                .defineInRange("land_chance", 0.08D, 0.0D, 1.0D);
        SHARK_CAP = builder
                .defineInRange("shark_cap", 8, 0, 64);
        SHARK_CAP_RADIUS = builder
                .defineInRange("shark_cap_radius", 64, 8, 256);
        RELEASED_IDLE_TICKS = builder
                .defineInRange("released_idle_ticks", 600, 20, 72000);
        SHARK_BITE_ON_IMPACT = builder
                .define("shark_bite_on_impact", true);
        builder.pop();

        SPEC = builder.build();
    }

    private WeatherSharknadoConfig() {}
}
