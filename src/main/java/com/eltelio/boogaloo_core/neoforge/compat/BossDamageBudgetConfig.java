/*
 * Defines the NeoForge config section damage_budget that BossDamageBudget reads through get() on
 * every damage event. It covers the per-boss budget lists, Bertha weapon ids, the window length,
 * player scaling, the overflow rate, progress and difficulty scaling, and Conquest's budget. Every
 * value is assigned in the static block before SPEC is built from the same builder.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class BossDamageBudgetConfig {
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.ConfigValue<List<? extends String>> BUDGETS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> BERTHA_BUDGETS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> BERTHA_WEAPONS;
    public static final ModConfigSpec.IntValue WINDOW_TICKS;
    public static final ModConfigSpec.DoubleValue PER_EXTRA_PLAYER;
    public static final ModConfigSpec.IntValue MAX_SCALED_PLAYERS;
    public static final ModConfigSpec.DoubleValue PLAYER_RANGE;
    public static final ModConfigSpec.DoubleValue OVERFLOW_RATE;
    public static final ModConfigSpec.DoubleValue PER_STONE;
    public static final ModConfigSpec.BooleanValue GAUNTLET_UNCAPS;
    public static final ModConfigSpec.DoubleValue DIFFICULTY_SHARE;
    public static final ModConfigSpec.DoubleValue CONQUEST_BUDGET;

    private BossDamageBudgetConfig() {
    }

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        builder.push("damage_budget");
        // The validator only checks that an entry contains '='. Malformed ids or numbers pass here
        // and are dropped later by BossDamageBudget.parse.
        BUDGETS = builder
                .comment("Most health each boss can lose per window, after armor and every damage multiplier. Format: entity_id=amount")
                .defineListAllowEmpty("budgets", List.of(
                                "antarchy:king=60",
                                "antarchy:queen=60",
                                "antarchy:kraken=70",
                                "bda:red_death=85",
                                "witchery:death=90",
                                "dog:devourer_head=150",
                                "boogaloo_core:herobrine=150",
                                "antarchy:toreterror=60",
                                "antarchy:hercules_beetle=90",
                                "antarchy:brutalfly=70",
                                "antarchy:emperor_scorpion=60",
                                "antarchy:alpha_mantis=50",
                                "alexscaves:luxtructosaurus=100",
                                "electric_boogaloo:electric_boogaloo=50",
                                "witchery:lilith=40",
                                "witchery:leonard=40",
                                "minecraft:wither=60",
                                "minecraft:ender_dragon=50"),
                        () -> "",
                        value -> value instanceof String s && s.contains("="));
        // A boss has to appear here for Bertha weapon hits on it to use the separate pool. The
        // same presence also controls the ward advancement.
        BERTHA_BUDGETS = builder
                .comment("Separate budget for melee hits from a player holding Big Bertha or a royal weapon forged from her (see bertha_weapons). These hits don't count against the boss's normal budget. Bosses not listed here put Bertha hits in the normal budget. Format: entity_id=amount")
                .defineListAllowEmpty("bertha_budgets", List.of(
                                "antarchy:king=400",
                                "antarchy:queen=400"),
                        () -> "",
                        value -> value instanceof String s && s.contains("="));
        // Entries are compared as strings with the held item's full registry id, so they need the
        // namespace:path form to match. A bare path parses here but never equals a full id.
        BERTHA_WEAPONS = builder
                .comment("Items whose melee hits use the Bertha budget: Big Bertha and the royal weapons forged from her.")
                .defineListAllowEmpty("bertha_weapons", List.of(
                                "antarchy:big_bertha",
                                "antarchy:royal_guardian_sword",
                                "antarchy:royal_assailant_battleaxe"),
                        () -> "",
                        value -> value instanceof String s && ResourceLocation.tryParse(s) != null);
        // The default of 20 is one second at the normal tick rate. Hits at least this many ticks
        // old no longer count.
        WINDOW_TICKS = builder
                .comment("Length of the rolling window in ticks.")
                .defineInRange("window_ticks", 20, 1, 1200);
        // The multiplier is 1 + (players − 1) × this value, applied to the base budget.
        PER_EXTRA_PLAYER = builder
                .comment("Budget increase for each extra player near the boss.")
                .defineInRange("per_extra_player", 0.35, 0.0, 10.0);
        // The minimum of 1 keeps the clamp in budgetFor from falling below one player.
        MAX_SCALED_PLAYERS = builder
                .comment("Player count the budget stops scaling at.")
                .defineInRange("max_scaled_players", 4, 1, 64);
        // This amount grows the boss's bounding box on every axis.
        PLAYER_RANGE = builder
                .comment("Radius in blocks used to count players near the boss.")
                .defineInRange("player_range", 64.0, 1.0, 512.0);
        // A value of 1 lets overflow pass in full, which makes the cap have no effect.
        OVERFLOW_RATE = builder
                .comment("Share of damage past a cap that still lands. Applies to every boss cap: this budget, the King and Queen per-hit cap and Herobrine's caps. 0 makes them hard limits.")
                .defineInRange("overflow_rate", 0.25, 0.0, 1.0);
        // With all six stones at the default value, the scale is 1 + 6 × 0.25 = 2.5.
        PER_STONE = builder
                .comment("Cap increase for each Infinity Stone the attacking player has found.")
                .defineInRange("per_stone", 0.25, 0.0, 10.0);
        // This takes effect through progressScale returning infinity for a player who has the
        // gauntlet/complete advancement.
        GAUNTLET_UNCAPS = builder
                .comment("Players who have held a complete Infinity Gauntlet ignore every boss cap. Phase floors still apply.")
                .define("gauntlet_uncaps", true);
        // The scale is computed relative to a health multiplier of 2.5. With a value of 0,
        // difficulty never changes the caps.
        DIFFICULTY_SHARE = builder
                .comment("How much of a boss's difficulty health multiplier, relative to Normal, also raises its caps. 1 keeps the fastest kill the same on every difficulty; lower makes harder difficulties take longer.")
                .defineInRange("difficulty_share", 0.75, 0.0, 1.0);
        // Used for the normal pool only. Bertha hits on Conquest look up the Bertha list instead.
        CONQUEST_BUDGET = builder
                .comment("Budget for Conquest, the Viltrumite invasion boss. He's a fake player, so he can't go in the budgets list.")
                .defineInRange("conquest_budget", 60.0, 0.0, 100_000.0);
        builder.pop();
        // Built after pop, so SPEC contains the whole damage_budget section.
        SPEC = builder.build();
    }
}
