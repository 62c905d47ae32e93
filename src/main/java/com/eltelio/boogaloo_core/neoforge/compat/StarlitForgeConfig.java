/*
 * A static initializer builds one ModConfigSpec with sections for weapons, armor sets, the arrow
 * multiplier, shields and stardust drops, then stores it in SPEC. weapon and armorSet each push
 * one section, define its values and record the value handles in WEAPONS or ARMOR under the item
 * id. Other code can then look stats up by id without knowing the config path. Both maps are
 * LinkedHashMaps, so they keep definition order, and they are filled only while the static block
 * runs.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlotGroup;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Config for Starlit Factory weapon stats, armor stats, Rainfall Serenity
 * arrows, shields and Glimmer stardust drops. Weapon keys are main-hand item
 * ids; armor keys are piece item ids.
 */
public final class StarlitForgeConfig {

    /** Configured main-hand stats of one weapon. */
    public record WeaponStats(ModConfigSpec.DoubleValue attackDamage,
                              ModConfigSpec.DoubleValue celestialDamage) {
    }

    /** One piece of an armor set with its own values and slot. */
    public record ArmorStats(ModConfigSpec.DoubleValue armor, ModConfigSpec.DoubleValue toughness,
                             EquipmentSlotGroup slot, String piece) {
    }

    public static final ModConfigSpec SPEC;
    /**
     * Keyed by the full id with its colon, e.g. "marvel:mjolnir", while its config section is
     * named marvel_mjolnir.
     */
    public static final Map<String, WeaponStats> WEAPONS = new LinkedHashMap<>();

    /** Piece-id (namespace:set_piece) to its values and slot. */
    public static final Map<String, ArmorStats> ARMOR = new LinkedHashMap<>();

    /** Multiplier applied to every hit from Rainfall Serenity's arrows. */
    public static final ModConfigSpec.DoubleValue RAINFALL_ARROW_DAMAGE_MULTIPLIER;

    /** Configured shield damage values. */
    public static final ModConfigSpec.DoubleValue VIBRANIUM_SHIELD_DAMAGE;
    public static final ModConfigSpec.DoubleValue PROTO_ADAMANTIUM_SHIELD_DAMAGE;

    public static final ModConfigSpec.IntValue GLIMMER_STARDUST_AVERAGE_TICKS;
    public static final ModConfigSpec.BooleanValue GLIMMER_STARDUST_NIGHT_ONLY;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        builder.comment("Main-hand stats for Starlit Factory weapons. Attack damage is the total shown in the tooltip.",
                        "Celestial damage multiplies every Celestisynth skill hit (Celestisynth's celestial_damage attribute, base 1).")
                .push("weapons");
        weapon(builder, "celestisynth:aquaflora", 250, 12);
        weapon(builder, "celestisynth:crescentia", 275, 13);
        weapon(builder, "celestisynth:breezebreaker", 275, 13);
        weapon(builder, "celestisynth:frostbound", 300, 14);
        weapon(builder, "celestisynth:solaris", 320, 15);
        // -1 is the lower bound of both weapon ranges. It is used here for attack damage and below
        // for the celestial damage of the last four weapons, and is stored as given.
        weapon(builder, "celestisynth:rainfall_serenity", -1, 15);
        weapon(builder, "celestisynth:poltergeist", 350, 16);
        weapon(builder, "celestisynth:keres", 400, 18);
        weapon(builder, "marvel:mjolnir", 450, -1);
        weapon(builder, "marvel:stormbreaker", 450, -1);
        weapon(builder, "infinity_gauntlet:single_uru_sword", 300, -1);
        weapon(builder, "infinity_gauntlet:dual_uru_sword", 380, -1);
        builder.pop();

        builder.comment("Per-piece armor and toughness for the Starlit Factory armor sets. Royal gear (36 total) stays the highest.")
                .push("armor");
        // helmet, chestplate, leggings, boots armor | toughness
        armorSet(builder, "celestisynth", "solar_crystal", new double[] {5, 12, 10, 5}, 4);
        // Each set gets four armor values and one toughness. Solar_crystal totals 5+12+10+5 = 32
        // armor, and lunar_stone and uru total 6+12+10+6 = 34.
        armorSet(builder, "celestisynth", "lunar_stone", new double[] {6, 12, 10, 6}, 4.5);
        armorSet(builder, "infinity_gauntlet", "uru", new double[] {6, 12, 10, 6}, 5);
        builder.pop();

        builder.comment("Rainfall Serenity's arrows ignore attack and celestial damage and hit for about 6 (splash 2).",
                        "Every hit from them (direct, splash, Quasar rain, bounces, turret) is multiplied by this.")
                .push("rainfall_serenity_arrows");
        // Default 25 in a range of 1 to 10000. With the base hit of about 6 named above, the
        // default comes to roughly 150 per direct hit.
        RAINFALL_ARROW_DAMAGE_MULTIPLIER = builder.defineInRange("damage_multiplier", 25.0, 1.0, 10000.0);
        builder.pop();

        builder.push("shields");
        VIBRANIUM_SHIELD_DAMAGE = builder.defineInRange("vibranium", 100.0, 0.0, 100000.0);
        PROTO_ADAMANTIUM_SHIELD_DAMAGE = builder.defineInRange("proto_adamantium", 150.0, 0.0, 100000.0);
        builder.pop();

        builder.comment("Tamed Antarchy Glimmers shed Pastel stardust now and then.").push("glimmer_stardust");
        GLIMMER_STARDUST_AVERAGE_TICKS = builder.comment("Average ticks between drops per tamed Glimmer (9000 = 7.5 minutes). 0 disables.")
                .defineInRange("average_ticks", 9000, 0, 1000000);
        GLIMMER_STARDUST_NIGHT_ONLY = builder.define("night_only", false);
        builder.pop();

        // SPEC is assigned last, after every section and both maps are filled, so the maps are
        // complete once the class has initialized.
        SPEC = builder.build();
    }

    private StarlitForgeConfig() {
    }

    private static void weapon(ModConfigSpec.Builder builder, String id, double damage, double celestial) {
        // The section name swaps the colon for an underscore, e.g. celestisynth:keres becomes
        // celestisynth_keres; WEAPONS keeps the original id.
        builder.push(id.replace(':', '_'));
        ModConfigSpec.DoubleValue attack = builder.defineInRange("attack_damage", damage, -1.0, 100000.0);
        ModConfigSpec.DoubleValue cel = builder.defineInRange("celestial_damage", celestial, -1.0, 1024.0);
        builder.pop();
        // The record holds config handles rather than numbers, so reading them later gives the
        // loaded config values.
        WEAPONS.put(id, new WeaponStats(attack, cel));
    }

    /**
     * armor needs at least four entries, ordered helmet, chestplate, leggings, boots to match
     * pieces and slots. A shorter array throws ArrayIndexOutOfBoundsException during class
     * initialization.
     */
    private static void armorSet(ModConfigSpec.Builder builder, String modid, String name, double[] armor, double toughness) {
        String[] pieces = {"helmet", "chestplate", "leggings", "boots"};
        EquipmentSlotGroup[] slots = {EquipmentSlotGroup.HEAD, EquipmentSlotGroup.CHEST, EquipmentSlotGroup.LEGS, EquipmentSlotGroup.FEET};
        builder.push(name);
        // A single toughness handle is shared by all four pieces of the set.
        ModConfigSpec.DoubleValue toughnessValue = builder.defineInRange("toughness", toughness, 0.0, 1024.0);
        for (int i = 0; i < pieces.length; i++) {
            ModConfigSpec.DoubleValue armorValue = builder.defineInRange(pieces[i] + "_armor", armor[i], 0.0, 1024.0);
            ArmorStats stats = new ArmorStats(armorValue, toughnessValue, slots[i], pieces[i]);
            // The key joins mod id, set name and piece, e.g. infinity_gauntlet:uru_helmet.
            ARMOR.put(modid + ":" + name + "_" + pieces[i], stats);
            // Infinity Gauntlet sets also have a slim chestplate sharing the chestplate stats.
            if (pieces[i].equals("chestplate") && modid.equals("infinity_gauntlet")) {
                // The same ArmorStats instance goes under both keys, so the slim chestplate reads
                // chestplate_armor and the CHEST slot.
                ARMOR.put(modid + ":" + name + "_slim_chestplate", stats);
            }
        }
        builder.pop();
    }
}
