/*
 * Declares the whole Herobrine configuration as one NeoForge ModConfigSpec, built once in the
 * static block and exposed as public static value handles that the rest of the mod reads through
 * get(). The builder keeps a path stack, so each push opens a section and each pop closes it, and
 * a key such as "enabled" or "chance" can repeat safely as long as it sits in its own section. The
 * toggle and tier helpers define a group of related values under the current path and wrap them in
 * the EventToggle and TierSettings records. EventToggle.roll joins a switch, a base chance and a
 * caller's multiplier into one random check, and TierSettings.allows tests a dimension tier's list
 * of sighting modes.
 */
package com.eltelio.boogaloo_core.neoforge.watching;

import java.util.List;

import net.minecraft.util.RandomSource;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Every number and switch of the Herobrine system. */
public final class WatchingConfig {
    /**
     * Assigned last in the static block from builder.build(); every other field is a handle
     * defined inside this spec, so none of them exists apart from it.
     */
    public static final ModConfigSpec SPEC;

    /**
     * Both day thresholds allow 0 to 1,000,000; the defaults put the atmosphere six days ahead of
     * the start day (15 versus 21).
     */
    public static final ModConfigSpec.IntValue START_DAY;
    public static final ModConfigSpec.IntValue ATMOSPHERE_START_DAY;

    /**
     * The cooldown may be 0, but both interval bounds start at 1; 86,400 is the number of seconds
     * in a real day.
     */
    public static final ModConfigSpec.IntValue SIGHTING_COOLDOWN_SECONDS;
    public static final ModConfigSpec.IntValue SIGHTING_MIN_SECONDS;
    public static final ModConfigSpec.IntValue SIGHTING_MAX_SECONDS;
    public static final ModConfigSpec.BooleanValue STALKING;
    public static final ModConfigSpec.BooleanValue CREEPING;
    public static final ModConfigSpec.BooleanValue LURKING;
    public static final ModConfigSpec.DoubleValue DAY_CHANCE;
    public static final ModConfigSpec.DoubleValue NIGHT_CHANCE;
    public static final ModConfigSpec.BooleanValue JUMPSCARE;
    public static final ModConfigSpec.BooleanValue SPOT_SOUND;
    public static final ModConfigSpec.BooleanValue WINDOW_WATCHER;
    public static final ModConfigSpec.BooleanValue NO_SLEEP;
    public static final ModConfigSpec.BooleanValue WOLF_REACTION;

    /**
     * An EventToggle field holds two handles, an on/off switch and a chance in 0..1, defined
     * together by toggle() in the section pushed just before it.
     */
    public static final EventToggle NIGHTMARE;
    public static final ModConfigSpec.BooleanValue DREAM_WEAVER_WARD;
    public static final ModConfigSpec.IntValue WARD_RADIUS;

    public static final ModConfigSpec.BooleanValue WANDERING;
    public static final ModConfigSpec.IntValue WANDERING_LIFETIME_SECONDS;
    public static final ModConfigSpec.DoubleValue WANDERING_SPEED;

    public static final EventToggle SINISTER_SIGNS;

    public static final ModConfigSpec.ConfigValue<String> SKIN;
    public static final ModConfigSpec.BooleanValue RANDOMIZE_SKINS;
    public static final ModConfigSpec.BooleanValue GLOWING_EYES;

    public static final EventToggle FOOTSTEPS;
    public static final EventToggle GHOST_MINING;
    public static final EventToggle GHOST_DOOR;
    public static final ModConfigSpec.DoubleValue GHOST_DOOR_STALKING_CHANCE;

    public static final EventToggle CHILLED_CANDLES;
    public static final EventToggle CRIMSON_CURSE;
    public static final EventToggle DREADFUL_DONATION;
    public static final EventToggle BURNING_BASE;
    public static final ModConfigSpec.BooleanValue REKINDLE_SHRINE;

    public static final ModConfigSpec.BooleanValue NIGHTMARE_WAKE;

    public static final EventToggle GHOST_DIMENSIONAL_DOORS;
    public static final EventToggle TRESPASS;
    public static final EventToggle DUNGEON_SHRINE;

    public static final ModConfigSpec.DoubleValue HIS_WORLD_CHANCE;
    public static final ModConfigSpec.BooleanValue HIS_WORLD_NIGHT;
    public static final ModConfigSpec.DoubleValue HIS_WORLD_STRUCTURE_CHANCE;
    public static final ModConfigSpec.DoubleValue HIS_WORLD_SIGHTING_MULTIPLIER;
    public static final EventToggle GLITCH;

    public static final EventToggle GRAVESTONE;
    public static final EventToggle SECURITY_CAMERAS;
    public static final ModConfigSpec.BooleanValue PANTHER_SENSES;
    public static final EventToggle NIGHTMARE_STORM;

    public static final ModConfigSpec.ConfigValue<List<? extends String>> EXCLUDED_DIMENSIONS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> RUMOR_DIMENSIONS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> HAUNTED_DIMENSIONS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> DOMAIN_DIMENSIONS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> DIMENSION_MULTIPLIERS;
    /**
     * One TierSettings per presence tier, each holding its own sighting multiplier, event
     * multiplier and allowed-mode list.
     */
    public static final TierSettings RUMOR;
    public static final TierSettings HAUNTED;
    public static final TierSettings DOMAIN;

    public static final ModConfigSpec.BooleanValue LUCID_PEARL_DESCENT;
    public static final ModConfigSpec.IntValue DESCENT_DELAY_TICKS;

    public static final ModConfigSpec.BooleanValue FALLS_SIGHTINGS;
    public static final ModConfigSpec.IntValue FALLS_SIGHTING_MIN_SECONDS;
    public static final ModConfigSpec.IntValue FALLS_SIGHTING_MAX_SECONDS;
    public static final ModConfigSpec.DoubleValue FALLS_SIGHTING_STALK_CHANCE;

    public static final ModConfigSpec.BooleanValue FALLS_HINTS;
    public static final ModConfigSpec.ConfigValue<List<? extends Integer>> FALLS_HINT_MINUTES;
    public static final ModConfigSpec.IntValue FALLS_HINT_REPEAT_MINUTES;

    public static final ModConfigSpec.IntValue ARENA_DAMAGE_RESTORE_SECONDS;

    public static final ModConfigSpec.DoubleValue BOSS_HEALTH;
    public static final ModConfigSpec.DoubleValue BOSS_ATTACK_DAMAGE;
    public static final ModConfigSpec.DoubleValue BOSS_ARMOR;
    public static final ModConfigSpec.DoubleValue BOSS_ARMOR_TOUGHNESS;
    public static final ModConfigSpec.DoubleValue BOSS_SPEED;
    public static final ModConfigSpec.DoubleValue BOSS_SINGLE_HIT_CAP;
    public static final ModConfigSpec.DoubleValue BOSS_DAMAGE_PER_SECOND_CAP;
    public static final ModConfigSpec.DoubleValue BOSS_HEALTH_PER_EXTRA_PLAYER;
    public static final ModConfigSpec.DoubleValue BOSS_DAMAGE_PER_EXTRA_PLAYER;
    public static final ModConfigSpec.IntValue BOSS_MAX_SCALED_PLAYERS;
    public static final ModConfigSpec.BooleanValue END_HAUNTING_FOR_VICTORS;

    public static final ModConfigSpec.IntValue INTERLUDE_ONE_TIMEOUT_SECONDS;
    public static final ModConfigSpec.IntValue INTERLUDE_TWO_TIMEOUT_SECONDS;

    public static final ModConfigSpec.IntValue MAX_SUMMONS;
    public static final ModConfigSpec.BooleanValue SUMMON_WEEPING_ANGELS;
    public static final ModConfigSpec.BooleanValue SUMMON_CHAOS_MOBS;
    public static final ModConfigSpec.BooleanValue SUMMON_DOPPELGANGER;
    public static final ModConfigSpec.DoubleValue DOPPELGANGER_HEALTH;
    public static final ModConfigSpec.DoubleValue DOPPELGANGER_DAMAGE;
    public static final ModConfigSpec.DoubleValue DOPPELGANGER_DAMAGE_REDUCTION;
    public static final ModConfigSpec.BooleanValue SUMMON_MONOLITHS;
    public static final ModConfigSpec.BooleanValue DREAD_HALLUCINATIONS;
    public static final ModConfigSpec.BooleanValue REALITY_PATCHES;
    public static final ModConfigSpec.BooleanValue TUNNELS;
    public static final ModConfigSpec.BooleanValue RADIATION_BURST;
    public static final ModConfigSpec.BooleanValue COLD_BREATH;

    public static final ModConfigSpec.IntValue REALITY_MOVE_GAP_SECONDS;
    public static final ModConfigSpec.BooleanValue LOOMING;
    public static final ModConfigSpec.DoubleValue LOOMING_GROW_PER_SECOND;
    public static final ModConfigSpec.DoubleValue LOOMING_SHRINK_PER_SECOND;
    public static final ModConfigSpec.DoubleValue LOOMING_MAX_SCALE;
    public static final ModConfigSpec.DoubleValue LOOMING_MAX_DAMAGE_MULTIPLIER;
    public static final ModConfigSpec.BooleanValue SHRINK;
    public static final ModConfigSpec.DoubleValue SHRINK_SCALE;
    public static final ModConfigSpec.IntValue SHRINK_SECONDS;
    public static final ModConfigSpec.IntValue SHRINK_COOLDOWN_SECONDS;
    public static final ModConfigSpec.BooleanValue WALL_PASTE;
    public static final ModConfigSpec.IntValue WALL_PASTE_COOLDOWN_SECONDS;
    public static final ModConfigSpec.IntValue WALL_PASTE_RESTORE_SECONDS;
    public static final ModConfigSpec.BooleanValue REWRITE_FLOOR;
    public static final ModConfigSpec.IntValue REWRITE_FLOOR_COOLDOWN_SECONDS;
    public static final ModConfigSpec.IntValue REWRITE_FLOOR_RESTORE_SECONDS;
    public static final ModConfigSpec.BooleanValue DECOY_CHICKENS;

    public static final ModConfigSpec.BooleanValue ECHOES;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> ECHO_BOSSES;
    public static final ModConfigSpec.DoubleValue ECHO_HEALTH;
    public static final ModConfigSpec.IntValue ECHO_DURATION_SECONDS;
    public static final ModConfigSpec.BooleanValue ECHO_DESATURATE;

    public static final ModConfigSpec.BooleanValue STRONGHOLDS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> STRONGHOLD_STRUCTURES;
    public static final ModConfigSpec.DoubleValue STRONGHOLD_SIGHTING_CHANCE;
    public static final ModConfigSpec.BooleanValue STRONGHOLD_STARTS_HAUNTING;

    static {
        // Every define call below lands under whatever sections are pushed at that moment, so the
        // order of push, define and pop calls sets the final config paths.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        builder.push("general");
        START_DAY = builder.defineInRange("startDay", 21, 0, 1_000_000);
        ATMOSPHERE_START_DAY = builder
                .defineInRange("atmosphereStartDay", 15, 0, 1_000_000);
        builder.pop();

        // The "sightings" section stays open until the second pop after sinisterSigns, so
        // nightmare, wandering and sinisterSigns all end up nested inside it.
        builder.push("sightings");
        // Defaults: a 30-minute cooldown and a random wait of 1 to 2 hours (3600 to 7200 seconds).
        SIGHTING_COOLDOWN_SECONDS = builder
                .defineInRange("cooldownSeconds", 1800, 0, 86_400);
        SIGHTING_MIN_SECONDS = builder
                .defineInRange("minIntervalSeconds", 3600, 1, 86_400);
        SIGHTING_MAX_SECONDS = builder
                .defineInRange("maxIntervalSeconds", 7200, 1, 86_400);
        STALKING = builder.comment("Stands 35-46 blocks away watching; vanishes if approached within 20 blocks.")
                .define("stalking", true);
        CREEPING = builder.comment("Appears a few blocks behind the player; vanishes when seen.")
                .define("creeping", true);
        LURKING = builder.comment("Appears 70-100 blocks away; vanishes when seen.").define("lurking", true);
        // If rolled once a second as the comment says, 0.006 gives about a 30% chance of at least
        // one sighting of a given type per minute, since 1 - 0.994^60 is about 0.30.
        DAY_CHANCE = builder.comment("Chance per second, per enabled sighting type, during the day.")
                .defineInRange("daySightingChancePerSecond", 0.006D, 0.0D, 1.0D);
        NIGHT_CHANCE = builder.comment("Chance per second, per enabled sighting type, at night.")
                .defineInRange("nightSightingChancePerSecond", 0.0075D, 0.0D, 1.0D);
        JUMPSCARE = builder
                .comment("A creeping sighting the player walks into darkens their screen with a scare sound.")
                .define("jumpscare", true);
        SPOT_SOUND = builder.comment("Plays a cave sound the moment the player spots him.").define("spotSound", true);
        WINDOW_WATCHER = builder
                .comment("He can be spotted through glass, not only in open line of sight.")
                .define("windowWatcher", true);
        NO_SLEEP = builder.comment("Players can't sleep while he is within 8 blocks.").define("noSleep", true);
        WOLF_REACTION = builder.comment("Sitting tamed wolves within 30 blocks bristle and whine at him.")
                .define("wolfReaction", true);

        // The path here is sightings.nightmare, and toggle() puts its keys at
        // sightings.nightmare.enabled and sightings.nightmare.chance.
        builder.push("nightmare");
        NIGHTMARE = toggle(builder, "Appears beside the bed when a player falls asleep, with darkness.", true,
                "Chance per sleep.", 0.0075D);
        DREAM_WEAVER_WARD = builder
                .comment("A Witchery Dream Weaver of Nightmares near the bed stops nightmare sightings.")
                .define("dreamWeaverWard", true);
        // The radius is limited to 1..16 blocks, with 4 as the default.
        WARD_RADIUS = builder.defineInRange("wardRadius", 4, 1, 16);
        builder.pop();

        // Its "enabled" key does not clash with the nightmare toggle's because each sits in its
        // own pushed section.
        builder.push("wandering");
        WANDERING = builder
                .comment("Domain dimensions only: walks toward the player in plain sight and keeps coming when looked at.",
                        "If he reaches the player, they are sent back to the Overworld.")
                .define("enabled", true);
        // The lifetime must be 5 to 600 seconds.
        WANDERING_LIFETIME_SECONDS = builder.defineInRange("lifetimeSeconds", 60, 5, 600);
        // At Minecraft's 20 ticks per second, 0.07 blocks per tick is 1.4 blocks per second, so
        // over the default 60-second lifetime he can close about 84 blocks; the 0.5 cap is 10
        // blocks per second.
        WANDERING_SPEED = builder.comment("Blocks per tick.").defineInRange("speed", 0.07D, 0.01D, 0.5D);
        builder.pop();

        builder.push("sinisterSigns");
        SINISTER_SIGNS = toggle(builder, "When spotted through glass, he may leave a sign where he stood.", true,
                "Chance per through-glass spotting.", 0.02D);
        builder.pop();
        // The first pop closes sinisterSigns and the second closes sightings, bringing the path
        // back to the root.
        builder.pop();

        builder.push("appearance");
        // defineInList limits the value to the entries of WatchingSkin.IDS.
        SKIN = builder.comment("Skin used when randomizeSkins is off.")
                .defineInList("skin", "default", WatchingSkin.IDS);
        RANDOMIZE_SKINS = builder.comment("Pick a random skin for each sighting.").define("randomizeSkins", false);
        GLOWING_EYES = builder.define("glowingEyes", true);
        builder.pop();

        // The builder's comment attaches to the next define or push, so this text documents the
        // "events" section itself rather than any one value.
        builder.comment("Tracked-block events (candles, curse, donation, burning) only fire when no player is within",
                        "100 blocks (50 for chests and beds), roll at most once per world day, and affect every",
                        "matching tracked block within 50 blocks of the chosen one.")
                .push("events");
        builder.push("footsteps");
        // At 0.0006 per player per second, one player can expect about 2.2 footstep events an hour
        // (3600 × 0.0006).
        FOOTSTEPS = toggle(builder, "Footstep sounds a few blocks behind the player.", true,
                "Chance per player per second.", 0.0006D);
        builder.pop();
        builder.push("ghostMining");
        GHOST_MINING = toggle(builder, "While the player is in a stone tunnel, something mines inside the stone",
                "4-6 blocks to their side, then leaves a redstone torch in the hollow.", true,
                "Chance per player per second.", 0.0025D);
        builder.pop();
        builder.push("ghostDoor");
        // A scan every 2 seconds means 30 rolls a minute per door, so one door has about a 2.4%
        // chance per minute at the default (1 - 0.9992^30).
        GHOST_DOOR = toggle(builder, "Player-placed doors open by themselves at night.", true,
                "Chance per door per scan (every 2 seconds).", 0.0008D);
        // This plain chance is not part of the ghostDoor toggle, but it is still stored under the
        // ghostDoor section as ghostDoor.stalkingChance.
        GHOST_DOOR_STALKING_CHANCE = builder.comment("Chance a ghost door is followed by a stalking sighting.")
                .defineInRange("stalkingChance", 0.02D, 0.0D, 1.0D);
        builder.pop();
        builder.push("chilledCandles");
        CHILLED_CANDLES = toggle(builder, "Lit candles go out together.", true, "Chance per day.", 0.005D);
        builder.pop();
        builder.push("crimsonCurse");
        CRIMSON_CURSE = toggle(builder, "Torches turn into redstone torches and lanterns into soul lanterns.",
                true, "Chance per day.", 0.003D);
        builder.pop();
        builder.push("dreadfulDonation");
        DREADFUL_DONATION = toggle(builder, "Leaves an unsettling gift in a player-placed chest.", true,
                "Chance per day.", 0.008D);
        builder.pop();
        builder.push("burningBase");
        BURNING_BASE = toggle(builder, "Sets fire around beds. Destructive; off by default.", false,
                "Chance per day.", 0.125D);
        builder.pop();
        // Defined after ghostDoor and the other subsections have been popped, so this key sits
        // directly under "events".
        REKINDLE_SHRINE = builder.comment("A Herobrine shrine's fire relights itself when no one is near.")
                .define("rekindleShrine", true);
        builder.pop();

        // Holds one switch; the witchery section is popped again right away.
        builder.push("witchery");
        NIGHTMARE_WAKE = builder
                .comment("In Witchery's dream worlds, his jumpscare wakes you, using Witchery's own Icy Needle return.")
                .define("nightmareWake", true);
        builder.pop();

        // Each pocket event gets its own subsection inside "pockets", so all three can reuse the
        // "enabled" and "chance" keys.
        builder.push("pockets");
        builder.push("ghostDimensionalDoors");
        GHOST_DIMENSIONAL_DOORS = toggle(builder,
                "Doors near a player in a pocket dimension open by themselves.", true,
                "Chance per player per second.", 0.004D);
        builder.pop();
        builder.push("trespass");
        TRESPASS = toggle(builder, "Coming back to your personal pocket, you find signs he was there.", true,
                "Chance per return.", 0.12D);
        builder.pop();
        builder.push("dungeonShrine");
        DUNGEON_SHRINE = toggle(builder,
                "Entering a dungeon pocket, you find a lit shrine and his chest, and he is watching.", true,
                "Chance per dungeon pocket entered.", 0.04D);
        builder.pop();
        builder.pop();

        builder.push("strongholds");
        STRONGHOLDS = builder.comment("Players inside one of his strongholds in the world are watched far more often.")
                .define("enabled", true);
        // defineListAllowEmpty accepts an empty list; the supplier gives "" for new entries, and
        // the validator checks only that each element is a String.
        STRONGHOLD_STRUCTURES = builder.comment("Structures that count as his strongholds.")
                .defineListAllowEmpty("structures", List.of("ati_structures:herobrine_stronghold"), () -> "",
                        o -> o instanceof String);
        STRONGHOLD_SIGHTING_CHANCE = builder
                .comment("Chance per player every two seconds inside a stronghold that he appears.")
                .defineInRange("sightingChance", 0.12D, 0.0D, 1.0D);
        STRONGHOLD_STARTS_HAUNTING = builder.comment("Entering a stronghold starts the haunting early.")
                .define("startsHaunting", true);
        builder.pop();

        builder.push("generatedWorlds");
        // Each value in this section has its own 0..1 range, except the sighting multiplier, which
        // allows 0 to 100.
        HIS_WORLD_CHANCE = builder
                .comment("Chance an Infinite Dimensions world is one of his worlds (decided once per world, from its ID).")
                .defineInRange("hisWorldChance", 0.05D, 0.0D, 1.0D);
        HIS_WORLD_NIGHT = builder.comment("His worlds are always night for players inside them.")
                .define("hisWorldNight", true);
        HIS_WORLD_STRUCTURE_CHANCE = builder
                .comment("Chance a newly generated chunk in his world gets one of his structures.")
                .defineInRange("hisWorldStructureChance", 0.06D, 0.0D, 1.0D);
        HIS_WORLD_SIGHTING_MULTIPLIER = builder.defineInRange("hisWorldSightingMultiplier", 2.0D, 0.0D, 100.0D);
        // The glitch subsection is nested inside generatedWorlds, and both are popped right after
        // it.
        builder.push("glitch");
        GLITCH = toggle(builder, "A sighting in a generated world glitches: his face flickers, sound cuts out, the screen tears.",
                true, "Chance per sighting.", 0.35D);
        builder.pop();
        builder.pop();

        // The extras section mixes two toggle subsections with a plain switch, pantherSenses, that
        // sits directly in "extras".
        builder.push("extras");
        builder.push("gravestone");
        GRAVESTONE = toggle(builder, "Returning to where you died, he may be standing by your grave.", true,
                "Chance per death.", 0.35D);
        builder.pop();
        builder.push("securityCameras");
        SECURITY_CAMERAS = toggle(builder, "While viewing through a SecurityCraft camera, he can show up on the feed.",
                true, "Chance per second of viewing.", 0.01D);
        builder.pop();
        PANTHER_SENSES = builder.comment("Black Panther's Heightened Senses reveal him, and he notices you back.")
                .define("pantherSenses", true);
        builder.push("nightmareStorm");
        NIGHTMARE_STORM = toggle(builder, "A nightmare sighting can bring a Weather2 storm overhead.", true,
                "Chance per nightmare sighting.", 0.15D);
        builder.pop();
        builder.pop();

        builder
                .comment("Which dimensions he haunts and how hard. Entries are dimension IDs; a trailing * matches a prefix.",
                        "Dimensions not listed are dormant (nothing happens).")
                .push("presence");
        // Each of the four dimension lists only checks that its entries are Strings, so an empty
        // list is valid and matching against dimension IDs happens outside the spec.
        EXCLUDED_DIMENSIONS = builder.comment("Never haunted; something else owns these spaces.")
                .defineListAllowEmpty("excludedDimensions",
                        List.of("dimdoors:limbo", "boogaloo_core:solemn_falls", "antarchy:thoraxis"), () -> "",
                        o -> o instanceof String);
        RUMOR_DIMENSIONS = builder
                .defineListAllowEmpty("rumorDimensions", List.of("minecraft:overworld"), () -> "", o -> o instanceof String);
        HAUNTED_DIMENSIONS = builder
                .defineListAllowEmpty("hauntedDimensions", List.of("witchery:dream_world", "witchery:nightmare_world"),
                        () -> "", o -> o instanceof String);
        DOMAIN_DIMENSIONS = builder.defineListAllowEmpty("domainDimensions",
                List.of("dimdoors:personal_pockets", "dimdoors:public_pockets", "dimdoors:dungeon_pockets",
                        "infinity:generated_*"), () -> "", o -> o instanceof String);
        // The default is empty, and the spec checks only that each entry is a String, not the
        // "dimension=multiplier" form.
        DIMENSION_MULTIPLIERS = builder
                .comment("Extra per-dimension multiplier on sighting and event chances, as \"dimension=multiplier\".")
                .defineListAllowEmpty("dimensionMultipliers", List.of(), () -> "",
                        o -> o instanceof String);
        // Each call pushes its own subsection inside "presence"; the defaults scale sightings ×1,
        // ×1.5 and ×3, and only the domain tier lists "wandering" among its modes.
        RUMOR = tier(builder, "rumor", 1.0D, 1.0D, List.of("stalking", "creeping", "lurking", "nightmare"));
        HAUNTED = tier(builder, "haunted", 1.5D, 1.5D, List.of("stalking", "creeping", "lurking", "nightmare"));
        DOMAIN = tier(builder, "domain", 3.0D, 2.0D,
                List.of("stalking", "creeping", "lurking", "nightmare", "wandering"));
        builder.pop();

        builder.push("solemnFalls");
        // This section sits at the root after "presence" has been popped.
        LUCID_PEARL_DESCENT = builder
                .comment("Throwing a Lucid Pearl while falling in Limbo takes the thrower down to the Solemn Falls.")
                .define("lucidPearlDescent", true);
        // 40 ticks is 2 seconds at 20 ticks per second; the 400-tick cap is 20 seconds.
        DESCENT_DELAY_TICKS = builder.defineInRange("descentDelayTicks", 40, 0, 400);
        // This "sightings" is solemnFalls.sightings, a different path from the top-level sightings
        // section, so its "enabled" key is separate.
        builder.comment("He shows up behind players on the puzzle floors (not the arena) and is gone when they turn round.")
                .push("sightings");
        FALLS_SIGHTINGS = builder.define("enabled", true);
        // Both bounds range from 1 to 3600 seconds; the defaults give a 15 to 40 second wait.
        FALLS_SIGHTING_MIN_SECONDS = builder.comment("Shortest wait between sightings for one player.")
                .defineInRange("minSeconds", 15, 1, 3600);
        FALLS_SIGHTING_MAX_SECONDS = builder.comment("Longest wait between sightings for one player.")
                .defineInRange("maxSeconds", 40, 1, 3600);
        FALLS_SIGHTING_STALK_CHANCE = builder
                .comment("Share of sightings where he stands far off down a corridor instead of right behind.")
                .defineInRange("stalkChance", 0.25D, 0.0D, 1.0D);
        builder.pop();
        builder.comment("On-screen hints for players stuck on a floor, plainer each time.").push("hints");
        FALLS_HINTS = builder.define("enabled", true);
        // defineList checks each element with the pattern match, which takes only Integers that
        // are 0 or more; 4 is used for new elements, and the default list sets thresholds at 4, 8
        // and 12 minutes.
        FALLS_HINT_MINUTES = builder.comment("Minutes on a floor before the first, second and third hint.")
                .defineList("minutes", List.of(4, 8, 12), () -> 4,
                        o -> o instanceof Integer i && i >= 0);
        FALLS_HINT_REPEAT_MINUTES = builder.comment("After the last hint, it shows again this often until they climb up.")
                .defineInRange("repeatMinutes", 3, 1, 120);
        builder.pop();
        // Defined after hints is popped, so this value sits directly under solemnFalls.
        ARENA_DAMAGE_RESTORE_SECONDS = builder.comment("Blocks the fight changes put themselves back after this long.")
                .defineInRange("arenaDamageRestoreSeconds", 8, 1, 120);
        builder.pop();

        builder
                .comment("Herobrine boss in the Solemn Falls. These are final values; mob_scaling.js skips him.")
                .push("boss");
        // Health allows 1 to 1,000,000 and attack damage 0 to 10,000; armor tops out at 30 and
        // toughness at 20.
        BOSS_HEALTH = builder.defineInRange("health", 9000.0D, 1.0D, 1_000_000.0D);
        BOSS_ATTACK_DAMAGE = builder.defineInRange("attackDamage", 45.0D, 0.0D, 10_000.0D);
        BOSS_ARMOR = builder.defineInRange("armor", 20.0D, 0.0D, 30.0D);
        BOSS_ARMOR_TOUGHNESS = builder.defineInRange("armorToughness", 8.0D, 0.0D, 20.0D);
        BOSS_SPEED = builder.defineInRange("movementSpeed", 0.3D, 0.05D, 1.0D);
        BOSS_SINGLE_HIT_CAP = builder.comment("Largest amount a single hit can deal before armor.")
                .defineInRange("singleHitCap", 833.3333D, 1.0D, 1_000_000.0D);
        BOSS_DAMAGE_PER_SECOND_CAP = builder.comment("Total damage he can take in any one second.")
                .defineInRange("damagePerSecondCap", 150.0D, 1.0D, 1_000_000.0D);
        // Both per-player factors allow 0 to 10, and maxScaledPlayers limits how many players
        // count toward them, from 1 to 16.
        BOSS_HEALTH_PER_EXTRA_PLAYER = builder.defineInRange("healthPerExtraPlayer", 0.35D, 0.0D, 10.0D);
        BOSS_DAMAGE_PER_EXTRA_PLAYER = builder.defineInRange("damagePerExtraPlayer", 0.10D, 0.0D, 10.0D);
        BOSS_MAX_SCALED_PLAYERS = builder.defineInRange("maxScaledPlayers", 4, 1, 16);
        END_HAUNTING_FOR_VICTORS = builder
                .comment("Players who have defeated him get no more sightings or events anywhere.")
                .define("endHauntingForVictors", true);
        // The two interlude timeouts share a range of 5 to 600 seconds.
        builder.push("interludes");
        INTERLUDE_ONE_TIMEOUT_SECONDS = builder.comment("\"Who's real?\" ends on its own after this long.")
                .defineInRange("whosRealTimeoutSeconds", 25, 5, 600);
        INTERLUDE_TWO_TIMEOUT_SECONDS = builder.comment("\"Find the door\" ends on its own after this long.")
                .defineInRange("findTheDoorTimeoutSeconds", 30, 5, 600);
        builder.pop();
        builder.push("abilities");
        // A cap of 0 is allowed; the summon switches after it are plain on/off values with no
        // chance attached.
        MAX_SUMMONS = builder.comment("Most summoned mobs alive at once.").defineInRange("maxSummons", 6, 0, 32);
        SUMMON_WEEPING_ANGELS = builder.define("weepingAngels", true);
        DREAD_HALLUCINATIONS = builder.define("dreadHallucinations", true);
        SUMMON_CHAOS_MOBS = builder.define("chaosMobs", true);
        SUMMON_DOPPELGANGER = builder
                .comment("A copy of one player, in their skin and armor with his white eyes, hunts them.")
                .define("doppelganger", true);
        DOPPELGANGER_HEALTH = builder.defineInRange("doppelgangerHealth", 300.0D, 1.0D, 100_000.0D);
        DOPPELGANGER_DAMAGE = builder.defineInRange("doppelgangerDamage", 40.0D, 0.0D, 10_000.0D);
        // At the default 0.5, the comment's rule means a 100-point hit would lose 50 points while
        // any doppelganger lives.
        DOPPELGANGER_DAMAGE_REDUCTION = builder
                .comment("Share of damage Herobrine ignores while any doppelganger is alive.")
                .defineInRange("doppelgangerDamageReduction", 0.5D, 0.0D, 1.0D);
        SUMMON_MONOLITHS = builder.define("monoliths", true);
        REALITY_PATCHES = builder.define("realityPatches", true);
        TUNNELS = builder.define("ghostTunnels", true);
        RADIATION_BURST = builder.define("radiationBurst", true);
        COLD_BREATH = builder.define("coldBreath", true);
        builder.pop();

        // The realityStone section holds the move gap and four subsections, and it is closed by
        // the pop just before "echoes".
        builder.comment("Phase one moves borrowed from the Reality Stone.").push("realityStone");
        REALITY_MOVE_GAP_SECONDS = builder.comment("Shortest gap between two Reality Stone moves.")
                .defineInRange("moveGapSeconds", 3, 0, 60);
        builder.push("looming");
        LOOMING = builder.comment("He grows while nobody is looking at him and shrinks back while watched.")
                .define("enabled", true);
        // If the scale starts at 1.0, growing at 0.15 per second reaches the 2.5 cap in 10
        // seconds, and shrinking at 0.30 per second undoes it in 5.
        LOOMING_GROW_PER_SECOND = builder.defineInRange("growPerSecond", 0.15D, 0.0D, 5.0D);
        LOOMING_SHRINK_PER_SECOND = builder.defineInRange("shrinkPerSecond", 0.30D, 0.0D, 5.0D);
        LOOMING_MAX_SCALE = builder.defineInRange("maxScale", 2.5D, 1.0D, 10.0D);
        LOOMING_MAX_DAMAGE_MULTIPLIER = builder.comment("His hits scale with his size, up to this multiplier.")
                .defineInRange("maxDamageMultiplier", 1.75D, 1.0D, 10.0D);
        builder.pop();
        builder.push("shrink");
        SHRINK = builder.comment("A ring marks a player; anyone still in it when it closes is shrunk.")
                .define("enabled", true);
        // The scale is kept between 0.05 and 1.0, so this setting can only shrink a player, never
        // enlarge one.
        SHRINK_SCALE = builder.defineInRange("scale", 0.5D, 0.05D, 1.0D);
        SHRINK_SECONDS = builder.defineInRange("durationSeconds", 8, 1, 120);
        SHRINK_COOLDOWN_SECONDS = builder.defineInRange("cooldownSeconds", 14, 1, 600);
        builder.pop();
        builder.push("wallPaste");
        WALL_PASTE = builder.comment("He copies a piece of nearby wall and pastes it between a player and himself.")
                .define("enabled", true);
        // The wallPaste and rewriteFloor subsections each have their own cooldownSeconds and
        // restoreSeconds keys under separate paths.
        WALL_PASTE_COOLDOWN_SECONDS = builder.defineInRange("cooldownSeconds", 12, 1, 600);
        WALL_PASTE_RESTORE_SECONDS = builder.defineInRange("restoreSeconds", 10, 1, 600);
        builder.pop();
        builder.push("rewriteFloor");
        REWRITE_FLOOR = builder
                .comment("The floor under a player flickers through other blocks, then turns to slime or drops away.")
                .define("enabled", true);
        REWRITE_FLOOR_COOLDOWN_SECONDS = builder.defineInRange("cooldownSeconds", 10, 1, 600);
        REWRITE_FLOOR_RESTORE_SECONDS = builder.defineInRange("restoreSeconds", 8, 1, 600);
        builder.pop();
        // Defined after rewriteFloor is popped, so this key sits directly under boss.realityStone.
        DECOY_CHICKENS = builder.comment("Hitting one of his fakes outside \"Who's real?\" turns it into a chicken.")
                .define("decoyChickens", true);
        builder.pop();

        builder.push("echoes");
        ECHOES = builder.comment("Distorted, colorless copies of other bosses join the fight for a short time.",
                        "They drop nothing, give no XP and vanish instead of dying.")
                .define("enabled", true);
        // The list holds entity IDs as plain Strings; an empty list is accepted.
        ECHO_BOSSES = builder.defineListAllowEmpty("bosses",
                List.of("marvel:red_skull", "marvel:winter_soldier", "marvel:baron_zemo", "witchery:lilith",
                        "witchery:death", "electric_boogaloo:electric_boogaloo", "antarchy:toreterror",
                        "antarchy:hercules_beetle", "antarchy:emperor_scorpion", "antarchy:alpha_mantis",
                        "minecraft:warden", "mutantmonsters:mutant_zombie"),
                () -> "", o -> o instanceof String);
        ECHO_HEALTH = builder.defineInRange("health", 400.0D, 1.0D, 100_000.0D);
        // The duration must be 3 to 120 seconds.
        ECHO_DURATION_SECONDS = builder.defineInRange("durationSeconds", 15, 3, 120);
        ECHO_DESATURATE = builder.comment("The screen drains to black and white while an echo is near.")
                .define("desaturateScreen", true);
        builder.pop();
        // This pop closes "boss", so the path stack is back at the root before build().
        builder.pop();

        // Built after all defines, so SPEC holds every value above; the static final fields are
        // each assigned exactly once, which the compiler enforces.
        SPEC = builder.build();
    }

    /**
     * Pairs a switch with a chance so callers test both with one call.
     */
    public record EventToggle(ModConfigSpec.BooleanValue enabled, ModConfigSpec.DoubleValue chance) {
        public boolean roll(RandomSource random) {
            // Uses multiplier 1.0, so the configured chance is used as it is.
            return roll(random, 1.0D);
        }

        public boolean roll(RandomSource random, double multiplier) {
            // The && stops early, so a disabled toggle returns false without drawing from random.
            // nextDouble() is in [0, 1), so a product of 0 never fires and one of 1 or more always
            // does; for example, nightmare's 0.0075 with a multiplier of 2.0 fires when the draw
            // is below 0.015.
            return this.enabled.get() && random.nextDouble() < this.chance.get() * multiplier;
        }
    }

    /**
     * Holds one presence tier's handles; the multipliers may range from 0 to 100.
     */
    public record TierSettings(
            ModConfigSpec.DoubleValue sightingMultiplier,
            ModConfigSpec.DoubleValue eventMultiplier,
            ModConfigSpec.ConfigValue<List<? extends String>> modes) {
        public boolean allows(String mode) {
            // An exact, case-sensitive List.contains check against the current config list, so an
            // empty list allows no mode and "Stalking" would not match "stalking".
            return this.modes.get().contains(mode);
        }
    }

    private static EventToggle toggle(ModConfigSpec.Builder builder, String description, boolean enabled,
                                      String chanceDescription, double chance) {
        // The arguments are evaluated left to right, so "enabled" is defined before "chance", both
        // under the caller's current section; the caller must push a fresh section first, or the
        // keys would share a path with another toggle's.
        return new EventToggle(builder.comment(description).define("enabled", enabled),
                builder.comment(chanceDescription).defineInRange("chance", chance, 0.0D, 1.0D));
    }

    /**
     * Same as the other overload, but it passes two lines to comment(), giving a two-line
     * description above "enabled".
     */
    private static EventToggle toggle(ModConfigSpec.Builder builder, String description, String description2,
                                      boolean enabled, String chanceDescription, double chance) {
        return new EventToggle(builder.comment(description, description2).define("enabled", enabled),
                builder.comment(chanceDescription).defineInRange("chance", chance, 0.0D, 1.0D));
    }

    private static TierSettings tier(ModConfigSpec.Builder builder, String name, double sighting, double event,
                                     List<String> modes) {
        // Pushing the tier name first keeps the three keys apart from the other tiers', and the
        // pop afterward leaves the path as the caller had it.
        builder.push(name);
        TierSettings settings = new TierSettings(
                builder.defineInRange("sightingChanceMultiplier", sighting, 0.0D, 100.0D),
                builder.defineInRange("eventChanceMultiplier", event, 0.0D, 100.0D),
                builder.comment("Sighting types allowed here: stalking, creeping, lurking, nightmare, wandering.")
                        .defineListAllowEmpty("modes", modes, () -> "", o -> o instanceof String));
        builder.pop();
        return settings;
    }

    /**
     * The private constructor means the class cannot be instantiated, and its values are reached
     * only through the static fields.
     */
    private WatchingConfig() {
    }
}
