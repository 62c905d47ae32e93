/*
 * Applies StarlitForgeConfig values to items and entities. At default-component time, configured
 * celestisynth items become unbreakable. On each item attribute query, an item ID is checked
 * against armour, then weapons, then the two shield IDs, and the item's modifiers are replaced. On
 * incoming damage, hits whose direct entity is a Rainfall Arrow are scaled, and on each entity
 * tick a tamed Glimmer may drop stardust. The three game-bus handlers return early until the
 * config spec is loaded.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.Unbreakable;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ItemAttributeModifierEvent;
import net.neoforged.neoforge.event.ModifyDefaultComponentsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Config-driven stat overrides for Celestisynth weapons, the Marvel shields and
 * configured armour, plus Rainfall Arrow damage scaling and Glimmer stardust drops.
 */
public final class StarlitForgeEvents {

    /** Celestisynth's celestial damage attribute, set alongside the vanilla attack damage. */
    private static final ResourceLocation CELESTIAL_DAMAGE_ID = ResourceLocation.parse("celestisynth:celestial_damage");
    /**
     * Belongs to the boogaloo_core namespace; replaceModifier keys on this ID, so each query swaps
     * this one modifier instead of stacking another.
     */
    private static final ResourceLocation CELESTIAL_POWER_MODIFIER = ResourceLocation.fromNamespaceAndPath("boogaloo_core", "starlit_celestial_power");

    private static final ResourceLocation RAINFALL_ARROW_ID = ResourceLocation.parse("celestisynth:rainfall_arrow");
    private static final ResourceLocation GLIMMER_ID = ResourceLocation.parse("antarchy:glimmer");
    private static final ResourceLocation STARDUST_ID = ResourceLocation.parse("pastel:stardust");

    /**
     * Compared as plain strings against the registry key's toString form, namespace:path.
     */
    private static final String VIBRANIUM_SHIELD_ID = "marvel:vibranium_shield";
    private static final String PROTO_ADAMANTIUM_SHIELD_ID = "marvel:proto_adamantium_shield";

    private StarlitForgeEvents() {
    }

    public static void register(IEventBus modEventBus) {
        // ModifyDefaultComponentsEvent is a mod-bus event, so it is added to the passed bus rather
        // than NeoForge.EVENT_BUS.
        modEventBus.addListener(StarlitForgeEvents::makeCelestisynthWeaponsUnbreakable);
        // Registering the Class object subscribes only its static @SubscribeEvent methods.
        NeoForge.EVENT_BUS.register(StarlitForgeEvents.class);
    }

    /**
     * Gives every configured Celestisynth weapon the unbreakable component by default.
     */
    private static void makeCelestisynthWeaponsUnbreakable(ModifyDefaultComponentsEvent event) {
        for (String id : StarlitForgeConfig.WEAPONS.keySet()) {
            // Only celestisynth-namespaced weapon keys are touched; other configured weapons keep
            // their durability.
            if (id.startsWith("celestisynth:")) {
                // IDs with no registered item are skipped by getOptional.
                BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(id))
                        .ifPresent(item -> event.modify(item,
                                patch -> patch.set(DataComponents.UNBREAKABLE, new Unbreakable(true))));
            }
        }
    }

    /**
     * Replaces the item's attack damage (and celestial damage, if present) with the
     * configured values; armour and shields are handed off to their own helpers.
     */
    @SubscribeEvent
    public static void applyWeaponStats(ItemAttributeModifierEvent event) {
        if (!StarlitForgeConfig.SPEC.isLoaded()) return;

        String id = BuiltInRegistries.ITEM.getKey(event.getItemStack().getItem()).toString();
        // Armour is checked first, so an ID listed in both ARMOR and WEAPONS gets armour stats
        // only.
        StarlitForgeConfig.ArmorStats armor = StarlitForgeConfig.ARMOR.get(id);
        if (armor != null) {
            applyArmorStats(event, armor);
            return;
        }
        StarlitForgeConfig.WeaponStats stats = StarlitForgeConfig.WEAPONS.get(id);
        if (stats == null) {
            // Items in neither map reach the shield helper, which leaves anything but the two
            // shields unchanged.
            applyShieldStats(event, id);
            return;
        }

        double attackDamage = stats.attackDamage().get();
        // A negative configured value leaves the item's existing attack damage modifiers as they
        // are.
        if (attackDamage >= 0) {
            // Every existing attack damage modifier is dropped, then one is added under the
            // vanilla base ID; a configured 8 becomes +7 on the player's base 1.
            event.removeAllModifiersFor(Attributes.ATTACK_DAMAGE);
            // The player's base attack damage is 1, so the modifier adds the rest
            event.addModifier(Attributes.ATTACK_DAMAGE,
                    new AttributeModifier(Item.BASE_ATTACK_DAMAGE_ID, attackDamage - 1.0, AttributeModifier.Operation.ADD_VALUE),
                    EquipmentSlotGroup.MAINHAND);
        }

        double celestialDamage = stats.celestialDamage().get();
        // If this attribute is not registered, the celestial step is skipped.
        Optional<Holder.Reference<Attribute>> celestial = BuiltInRegistries.ATTRIBUTE.getHolder(CELESTIAL_DAMAGE_ID);
        // As with attack damage, a negative value leaves the celestial modifiers untouched.
        if (celestialDamage >= 0 && celestial.isPresent()) {
            // Same offset as attack damage: a configured 5 gives a +4 modifier.
            event.replaceModifier(celestial.get(),
                    new AttributeModifier(CELESTIAL_POWER_MODIFIER, celestialDamage - 1.0, AttributeModifier.Operation.ADD_VALUE),
                    EquipmentSlotGroup.MAINHAND);
        }
    }

    /**
     * Sets the Marvel shields' melee attack damage from config.
     */
    private static void applyShieldStats(ItemAttributeModifierEvent event, String id) {
        double attackDamage;
        if (VIBRANIUM_SHIELD_ID.equals(id)) {
            attackDamage = StarlitForgeConfig.VIBRANIUM_SHIELD_DAMAGE.get();
        } else if (PROTO_ADAMANTIUM_SHIELD_ID.equals(id)) {
            attackDamage = StarlitForgeConfig.PROTO_ADAMANTIUM_SHIELD_DAMAGE.get();
        } else {
            return;
        }
        // Same pattern as the weapon path, with no negative check; a configured 6 gives +5 in the
        // main hand.
        event.removeAllModifiersFor(Attributes.ATTACK_DAMAGE);
        event.addModifier(Attributes.ATTACK_DAMAGE,
                new AttributeModifier(Item.BASE_ATTACK_DAMAGE_ID, attackDamage - 1.0, AttributeModifier.Operation.ADD_VALUE),
                EquipmentSlotGroup.MAINHAND);
    }

    /**
     * Replaces the armour and toughness modifiers with the configured values in
     * the configured slot.
     */
    private static void applyArmorStats(ItemAttributeModifierEvent event, StarlitForgeConfig.ArmorStats armor) {
        // Yields minecraft:armor.<piece>, e.g. minecraft:armor.chestplate; the same ID serves both
        // attributes because they are different attributes.
        ResourceLocation modifierId = ResourceLocation.withDefaultNamespace("armor." + armor.piece());
        event.removeAllModifiersFor(Attributes.ARMOR);
        event.removeAllModifiersFor(Attributes.ARMOR_TOUGHNESS);
        // Values are added as configured, with no negative check, in the slot group the config
        // names.
        event.addModifier(Attributes.ARMOR,
                new AttributeModifier(modifierId, armor.armor().get(), AttributeModifier.Operation.ADD_VALUE),
                armor.slot());
        event.addModifier(Attributes.ARMOR_TOUGHNESS,
                new AttributeModifier(modifierId, armor.toughness().get(), AttributeModifier.Operation.ADD_VALUE),
                armor.slot());
    }

    /**
     * Scales damage dealt directly by a Rainfall Arrow by the configured multiplier.
     */
    @SubscribeEvent
    public static void scaleRainfallArrowDamage(LivingIncomingDamageEvent event) {
        if (!StarlitForgeConfig.SPEC.isLoaded()) return;
        Entity direct = event.getSource().getDirectEntity();
        // Only the direct entity counts. A null direct entity, as for damage with no entity behind
        // it, exits here.
        if (direct == null || !RAINFALL_ARROW_ID.equals(EntityType.getKey(direct.getType()))) return;
        // A multiplier of 1.5 turns 8 incoming damage into 12.
        event.setAmount((float) (event.getAmount() * StarlitForgeConfig.RAINFALL_ARROW_DAMAGE_MULTIPLIER.get()));
    }

    /**
     * A tamed, living Glimmer drops a piece of stardust on average once every
     * configured number of ticks, optionally only at night.
     */
    @SubscribeEvent
    public static void shedGlimmerStardust(EntityTickEvent.Post event) {
        Entity entity = event.getEntity();
        // The ServerLevel pattern excludes client-side ticks; the cheap instanceof checks run
        // before the registry key lookup.
        if (!(entity instanceof TamableAnimal glimmer) || !(entity.level() instanceof ServerLevel level)) return;
        if (!GLIMMER_ID.equals(EntityType.getKey(entity.getType()))) return;
        if (!glimmer.isTame() || !glimmer.isAlive()) return;
        if (!StarlitForgeConfig.SPEC.isLoaded()) return;

        int averageTicks = StarlitForgeConfig.GLIMMER_STARDUST_AVERAGE_TICKS.get();
        // nextInt(n) == 0 hits with chance 1/n per tick, so 1200 averages one drop per 1200 ticks;
        // zero or less disables drops and keeps nextInt from receiving a non-positive bound.
        if (averageTicks <= 0 || glimmer.getRandom().nextInt(averageTicks) != 0) return;
        // The night check comes after the roll, so in night-only mode the 1/n chance applies only
        // on night ticks.
        if (StarlitForgeConfig.GLIMMER_STARDUST_NIGHT_ONLY.get() && !level.isNight()) return;

        // If the stardust item is not registered, neither the drop nor the sound happens.
        BuiltInRegistries.ITEM.getOptional(STARDUST_ID).ifPresent(stardust -> {
            glimmer.spawnAtLocation(new ItemStack(stardust));
            // A null player sends the chime to every nearby player, pitched up to 1.4.
            level.playSound(null, glimmer.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.NEUTRAL, 1.0F, 1.4F);
        });
    }
}
