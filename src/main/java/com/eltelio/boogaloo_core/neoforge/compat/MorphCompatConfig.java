/*
 * Declares one ModConfigSpec for the Herobrine morph, built once in the static initializer into a
 * herobrine_morph section holding three general settings and one subsection per ability. Each
 * public field is the handle from which other code reads the live value. The push and pop calls
 * set each value's config path, and every push is matched by a pop before build. Numeric values
 * have a default and an inclusive range.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Config for the Herobrine morph from the Morph mod.
 */
public final class MorphCompatConfig {
    /**
     * Assigned last, after every value below is defined on the builder, so the built spec contains
     * them all.
     */
    public static final ModConfigSpec SPEC;

    /** Whether Lights Out may take light blocks away for a while. */
    public static final ModConfigSpec.BooleanValue WORLD_EDITS;
    /** Whether Wrong Side of the Floor may flip gravity on players and mobs. */
    public static final ModConfigSpec.BooleanValue GRAVITY_FLIPS;
    /** Holding an ability key at least this many ticks uses its hold move instead of its tap move. */
    public static final ModConfigSpec.IntValue HOLD_TICKS;

    // Behind You: the auto swing and where it may reach.
    public static final ModConfigSpec.DoubleValue BEHIND_RANGE;
    /**
     * Ticks before the automatic swing, 0 to 100, default 12.
     */
    public static final ModConfigSpec.IntValue BEHIND_SWING_DELAY;
    /**
     * Reach of the automatic swing, 1.0 to 16.0, default 3.5.
     */
    public static final ModConfigSpec.DoubleValue BEHIND_REACH;
    /**
     * Example from the comment below: with 6 attack damage, the default 1.5 makes the swing deal
     * 9.
     */
    public static final ModConfigSpec.DoubleValue BEHIND_DAMAGE_MULTIPLIER;

    // Reality Rewrite.
    public static final ModConfigSpec.DoubleValue TRANSMUTE_RANGE;
    /**
     * Default 150.0; a mob with 151 max health is refused.
     */
    public static final ModConfigSpec.DoubleValue TRANSMUTE_MAX_HEALTH;
    /**
     * Defined with only a string default, so the spec itself performs no id check on the value.
     */
    public static final ModConfigSpec.ConfigValue<String> TRANSMUTE_INTO;
    /** Whether name-tagged / tamed mobs can be transmuted. */
    public static final ModConfigSpec.BooleanValue TRANSMUTE_NAMED;
    /**
     * Radius of the ring, 1.0 to 32.0, default 4.0.
     */
    public static final ModConfigSpec.DoubleValue SHRINK_RADIUS;
    /**
     * Default 12 ticks, 0 to 100.
     */
    public static final ModConfigSpec.IntValue SHRINK_DELAY;
    /**
     * Range 0.05 to 1.0, default 0.5.
     */
    public static final ModConfigSpec.DoubleValue SHRINK_SCALE;
    /**
     * Default 10 seconds, 1 to 600.
     */
    public static final ModConfigSpec.IntValue SHRINK_SECONDS;

    // Who's Real.
    public static final ModConfigSpec.IntValue DECOYS;
    /**
     * Default 10 seconds, 1 to 600.
     */
    public static final ModConfigSpec.IntValue DECOY_SECONDS;
    /** Mobs this close that are after you go after a decoy instead. */
    public static final ModConfigSpec.DoubleValue DECOY_RETARGET_RANGE;

    // Wrath.
    public static final ModConfigSpec.DoubleValue STRIKE_RANGE;
    /**
     * Default 24 ticks, 0 to 100.
     */
    public static final ModConfigSpec.IntValue STRIKE_DELAY;
    /**
     * Default 10.0, 1.0 to 64.0.
     */
    public static final ModConfigSpec.DoubleValue COLD_BREATH_RANGE;
    /**
     * Default 25 ticks, one tick later than the strike delay's default.
     */
    public static final ModConfigSpec.IntValue COLD_BREATH_DELAY;
    /** Radius of the radiation burst. */
    public static final ModConfigSpec.DoubleValue RADIATION_RADIUS;
    /** Extra magic damage the breath and radiation deal to each target. */
    public static final ModConfigSpec.DoubleValue WRATH_DAMAGE;

    // Lights Out, with its hold move Wrong Side of the Floor.
    public static final ModConfigSpec.IntValue LIGHTS_OUT_RADIUS;
    /** How many light blocks one use may take from the world. */
    public static final ModConfigSpec.IntValue LIGHTS_OUT_LIMIT;
    /**
     * Default 15 seconds, 1 to 600.
     */
    public static final ModConfigSpec.IntValue LIGHTS_OUT_SECONDS;
    /** How long other players in range go blind. Mobs get Darkness instead. */
    public static final ModConfigSpec.IntValue LIGHTS_OUT_BLIND_SECONDS;
    /**
     * Default 6.0, 1.0 to 32.0.
     */
    public static final ModConfigSpec.DoubleValue WRONG_SIDE_RADIUS;
    /**
     * Default 4 seconds, 1 to 60.
     */
    public static final ModConfigSpec.IntValue WRONG_SIDE_SECONDS;

    // Gaze.
    public static final ModConfigSpec.DoubleValue GAZE_MISS_CHANCE;
    /** Whether player hits can miss too, not just mobs. */
    public static final ModConfigSpec.BooleanValue GAZE_PLAYERS;

    // Looming.
    public static final ModConfigSpec.BooleanValue LOOMING;
    /**
     * Default 1.25, with a floor of 1.0.
     */
    public static final ModConfigSpec.DoubleValue LOOMING_MAX_SCALE;
    /**
     * Example: growing from 1.0 at the default 0.05 per second reaches the default cap of 1.25
     * after 5 seconds.
     */
    public static final ModConfigSpec.DoubleValue LOOMING_GROW_PER_SECOND;
    /**
     * Default 32.0, 1.0 to 128.0.
     */
    public static final ModConfigSpec.DoubleValue LOOMING_RANGE;

    static {
        // Local to this initializer; only the built SPEC remains afterwards.
        final ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // The comment points to the data file holding cooldowns, slots and attributes; none of
        // those are set here.
        builder.comment("Herobrine morph (Morph mod). Cooldowns and slots live in data/boogaloo_core/morph/mob/herobrine.json;",
                        "health, armor and damage live in that file's attributeOverrides.")
                .push("herobrine_morph");

        WORLD_EDITS = builder.comment("Lights Out may take light blocks away for a while. " +
                        "Off: it only blinds and darkens.")
                .define("morphWorldEdits", true);
        GRAVITY_FLIPS = builder.comment("Wrong Side of the Floor may flip players' and mobs' gravity.")
                .define("morphGravityFlips", true);
        // Default 8 ticks, 1 to 100; at 20 ticks per second that is 0.4 seconds.
        HOLD_TICKS = builder.comment("Holding an ability key at least this long uses its hold move instead of its tap move.")
                .defineInRange("holdTicks", 8, 1, 100);

        // Nested inside herobrine_morph, so this section's range sits at
        // herobrine_morph.behind_you.range.
        builder.push("behind_you");
        BEHIND_RANGE = builder.defineInRange("range", 16.0, 1.0, 64.0);
        BEHIND_SWING_DELAY = builder.defineInRange("swingDelayTicks", 12, 0, 100);
        BEHIND_REACH = builder.defineInRange("reach", 3.5, 1.0, 16.0);
        BEHIND_DAMAGE_MULTIPLIER = builder.comment("The auto swing deals your attack damage times this.")
                .defineInRange("damageMultiplier", 1.5, 0.0, 100.0);
        // Returns to herobrine_morph; without it the next section would nest inside behind_you.
        builder.pop();

        builder.push("reality_rewrite");
        TRANSMUTE_RANGE = builder.defineInRange("transmuteRange", 24.0, 1.0, 64.0);
        TRANSMUTE_MAX_HEALTH = builder.comment("Mobs with more max health than this can't be transmuted. Bosses and players never can.")
                .defineInRange("transmuteMaxHealth", 150.0, 1.0, 100000.0);
        TRANSMUTE_INTO = builder.define("transmuteInto", "minecraft:chicken");
        TRANSMUTE_NAMED = builder.comment("Whether name-tagged and tamed mobs can be transmuted.")
                .define("transmuteNamedAndTamed", false);
        SHRINK_RADIUS = builder.defineInRange("shrinkRadius", 4.0, 1.0, 32.0);
        SHRINK_DELAY = builder.comment("Ticks between the ring appearing and it closing.")
                .defineInRange("shrinkDelayTicks", 12, 0, 100);
        SHRINK_SCALE = builder.defineInRange("shrinkScale", 0.5, 0.05, 1.0);
        SHRINK_SECONDS = builder.defineInRange("shrinkSeconds", 10, 1, 600);
        builder.pop();

        builder.push("whos_real");
        // Default 4 decoys, 1 to 16.
        DECOYS = builder.defineInRange("decoys", 4, 1, 16);
        DECOY_SECONDS = builder.defineInRange("decoySeconds", 10, 1, 600);
        DECOY_RETARGET_RANGE = builder.comment("Mobs this close that are after you go after a decoy instead.")
                .defineInRange("retargetRange", 32.0, 0.0, 128.0);
        builder.pop();

        builder.push("wrath");
        STRIKE_RANGE = builder.defineInRange("strikeRange", 48.0, 1.0, 128.0);
        STRIKE_DELAY = builder.defineInRange("strikeDelayTicks", 24, 0, 100);
        COLD_BREATH_RANGE = builder.defineInRange("coldBreathRange", 10.0, 1.0, 64.0);
        COLD_BREATH_DELAY = builder.defineInRange("coldBreathDelayTicks", 25, 0, 100);
        RADIATION_RADIUS = builder.defineInRange("radiationRadius", 8.0, 1.0, 64.0);
        WRATH_DAMAGE = builder.comment("Extra magic damage the cold breath and radiation burst deal to each target.")
                .defineInRange("damage", 12.0, 0.0, 10000.0);
        builder.pop();

        builder.push("lights_out");
        // Whole number, unlike most other radii here, which are doubles; 1 to 48, default 12.
        LIGHTS_OUT_RADIUS = builder.defineInRange("radius", 12, 1, 48);
        // The lower bound of 0 allows a limit under which no light blocks are taken.
        LIGHTS_OUT_LIMIT = builder.comment("Most light blocks taken per use.")
                .defineInRange("limit", 128, 0, 4096);
        LIGHTS_OUT_SECONDS = builder.defineInRange("seconds", 15, 1, 600);
        LIGHTS_OUT_BLIND_SECONDS = builder.comment("Blindness for other players in range. Mobs get Darkness and lose you as a target.")
                .defineInRange("blindSeconds", 5, 0, 600);
        WRONG_SIDE_RADIUS = builder.comment("Wrong Side of the Floor, the hold move on the Lights Out key.")
                .defineInRange("wrongSideRadius", 6.0, 1.0, 32.0);
        WRONG_SIDE_SECONDS = builder.defineInRange("wrongSideSeconds", 4, 1, 60);
        builder.pop();

        builder.push("gaze");
        // Probability from 0.0 to 1.0; the default 0.5 makes one hit in two miss.
        GAZE_MISS_CHANCE = builder.comment("Chance a melee hit from something you aren't looking at misses.")
                .defineInRange("missChance", 0.5, 0.0, 1.0);
        GAZE_PLAYERS = builder.comment("Whether player hits can miss too, not just mobs.")
                .define("affectsPlayers", false);
        builder.pop();

        builder.push("looming");
        LOOMING = builder.comment("You grow while nobody is looking at you and snap back when someone does.")
                .define("enabled", true);
        LOOMING_MAX_SCALE = builder.defineInRange("maxScale", 1.25, 1.0, 4.0);
        LOOMING_GROW_PER_SECOND = builder.defineInRange("growPerSecond", 0.05, 0.0, 5.0);
        LOOMING_RANGE = builder.comment("Players and mobs this close count as looking.")
                .defineInRange("range", 32.0, 1.0, 128.0);
        builder.pop();

        // Closes herobrine_morph, so the builder is back at the root before build.
        builder.pop();
        SPEC = builder.build();
    }

    /**
     * Holds only constants, so it is never instantiated.
     */
    private MorphCompatConfig() {
    }
}
