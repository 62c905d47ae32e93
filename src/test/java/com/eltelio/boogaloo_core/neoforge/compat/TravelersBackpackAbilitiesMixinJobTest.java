/*
 * Calls TravelersBackpackAbilities directly with the arguments the two backpack mixins pass, on a
 * server started with the travelersbackpack mod. It checks coal-powered smelting, the attribute
 * hooks for the enderman, gold and iron packs, the worn-ocelot check, and the tooltip attribute
 * rewrite. The tests share one player and one static config flag, so they undo what they change:
 * the flag is set back and the worn pack is removed.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import com.eltelio.boogaloo_core.TestServer;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.tiviacz.travelersbackpack.common.BackpackAbilities;
import com.tiviacz.travelersbackpack.inventory.BackpackWrapper;
import com.tiviacz.travelersbackpack.inventory.UpgradeManager;
import com.tiviacz.travelersbackpack.inventory.upgrades.smelting.AbstractSmeltingUpgrade;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** MIX-21: what TravelersBackpackSmeltingMixin and TravelersBackpackAbilitiesMixin hand to TravelersBackpackAbilities. */
class TravelersBackpackAbilitiesMixinJobTest {
    private static ServerPlayer player;

    @BeforeAll
    static void start() {
        player = TestServer.start(Set.of("travelersbackpack")).player;
    }

    private static ItemStack pack(String name) {
        return new ItemStack(TravelersBackpackAbilities.item(name));
    }

    /**
     * An empty anonymous subclass is enough to instantiate the abstract upgrade; coalPowered reads
     * the wrapper through its UpgradeManager, and a null wrapper covers the case with no wrapper
     * at all.
     */
    private static AbstractSmeltingUpgrade<Object> upgrade(BackpackWrapper wrapper) {
        return new AbstractSmeltingUpgrade<>(new UpgradeManager(wrapper)) {
        };
    }

    /**
     * A modifier in the travelersbackpack namespace with amount 1.0; the path alone selects which
     * pack's branch handleAttribute takes.
     */
    private static AttributeModifier modifier(String path) {
        return new AttributeModifier(ResourceLocation.fromNamespaceAndPath("travelersbackpack", path), 1.0,
                AttributeModifier.Operation.ADD_VALUE);
    }

    // MIX-21
    @Test
    void coalPackSmeltsWithoutFuel() {
        BackpackWrapper wrapper = new BackpackWrapper(pack("coal"), 27);
        wrapper.setAbilityEnabled(true);
        // Coal pack with its ability on and abilities enabled in the config: coalPowered is true,
        // so the smelting upgrade runs without fuel.
        assertTrue(TravelersBackpackAbilities.coalPowered(upgrade(wrapper)));
    }

    // Ability switched off, another pack, abilities off in the config, or no wrapper: normal fuel rules.
    @Test
    void coalPowerNeedsEverySwitch() {
        BackpackWrapper off = new BackpackWrapper(pack("coal"), 27);
        off.setAbilityEnabled(false);
        assertFalse(TravelersBackpackAbilities.coalPowered(upgrade(off)));
        BackpackWrapper iron = new BackpackWrapper(pack("iron"), 27);
        iron.setAbilityEnabled(true);
        assertFalse(TravelersBackpackAbilities.coalPowered(upgrade(iron)));
        assertFalse(TravelersBackpackAbilities.coalPowered(upgrade(null)));
        BackpackWrapper coal = new BackpackWrapper(pack("coal"), 27);
        coal.setAbilityEnabled(true);
        // A static flag shared across tests, set back to true right after so later tests see
        // abilities enabled.
        BackpackAbilities.abilitiesEnabledInConfig = false;
        assertFalse(TravelersBackpackAbilities.coalPowered(upgrade(coal)));
        BackpackAbilities.abilitiesEnabledInConfig = true;
    }

    // Enderman reach is only blocked when added; gold becomes a flat +1 armor added once; iron keeps the normal path
    // and adds, then removes, its knockback resistance.
    @Test
    void attributeAbilities() {
        // The boolean argument is false when adding and true when removing; a true result means
        // handleAttribute dealt with the modifier itself instead of the normal path.
        assertTrue(TravelersBackpackAbilities.handleAttribute(player, false, modifier("enderman_backpack_reach")));
        assertFalse(TravelersBackpackAbilities.handleAttribute(player, true, modifier("enderman_backpack_reach")));

        assertTrue(TravelersBackpackAbilities.handleAttribute(player, false, modifier("gold_backpack_armor")));
        assertTrue(TravelersBackpackAbilities.handleAttribute(player, false, modifier("gold_backpack_armor")));
        // Two adds still leave one armor modifier, so repeating the add does not stack; the count
        // relies on the fresh player having no other armor modifiers.
        assertEquals(1, player.getAttribute(Attributes.ARMOR).getModifiers().size());
        assertFalse(TravelersBackpackAbilities.handleAttribute(player, true, modifier("gold_backpack_armor")));

        // The knockback modifier uses the boogaloo_core namespace, not the pack's own modifier id.
        ResourceLocation knockback = ResourceLocation.fromNamespaceAndPath("boogaloo_core", "iron_backpack_knockback");
        assertFalse(TravelersBackpackAbilities.handleAttribute(player, false, modifier("iron_backpack_armor")));
        assertTrue(player.getAttribute(Attributes.KNOCKBACK_RESISTANCE).hasModifier(knockback));
        assertFalse(TravelersBackpackAbilities.handleAttribute(player, true, modifier("iron_backpack_armor")));
        assertFalse(player.getAttribute(Attributes.KNOCKBACK_RESISTANCE).hasModifier(knockback));
    }

    // MIX-22 with the mod loaded: creepers flee only a worn ocelot pack.
    @Test
    void ocelotPackWornOnlyWhenWorn() {
        BackpackAbilities.WORN.put(player, pack("coal"));
        assertFalse(TravelersBackpackCompat.wearing(player, "ocelot"));
        BackpackAbilities.WORN.put(player, pack("ocelot"));
        assertTrue(TravelersBackpackCompat.wearing(player, "ocelot"));
        // Clears the shared player's entry so other tests in the class start with no worn pack.
        BackpackAbilities.WORN.remove(player);
    }

    // Tooltips: enderman shows nothing, gold only its +1 armor, iron the original plus knockback resistance.
    @Test
    void tooltipAttributes() {
        Multimap<Holder<Attribute>, AttributeModifier> original = ArrayListMultimap.create();
        original.put(Attributes.ARMOR, modifier("iron_backpack_armor"));
        // original holds a single armor modifier, and the enderman pack turns it into an empty
        // map.
        assertTrue(TravelersBackpackAbilities.tooltipAttributes(pack("enderman"), original).isEmpty());
        Multimap<Holder<Attribute>, AttributeModifier> gold = TravelersBackpackAbilities.tooltipAttributes(pack("gold"), original);
        assertEquals(1, gold.size());
        assertEquals(1.0, gold.get(Attributes.ARMOR).iterator().next().amount());
        Multimap<Holder<Attribute>, AttributeModifier> iron = TravelersBackpackAbilities.tooltipAttributes(pack("iron"), original);
        assertEquals(2, iron.size());
        // Iron keeps that armor entry and adds one knockback resistance entry of 0.25, giving 2 in
        // all.
        assertEquals(0.25, iron.get(Attributes.KNOCKBACK_RESISTANCE).iterator().next().amount());
    }
}
