/*
 * Checks the tooltip handler that adds a dark gray description line right under each enchantment's
 * name line, before the rest of the tooltip. The injected Language decides which translation keys
 * exist. The test expects a .desc key to win over .info, a per-level .description.<level> key to
 * be used at that level and not at level 3, no line for an enchantment with no key at all, and,
 * for a holder with no registry key, a lookup by the name's own translation key. Stored
 * enchantments on a stick are handled like applied ones on a sword.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.eltelio.boogaloo_core.TestServer;
import com.mojang.serialization.Lifecycle;
import java.util.*;
import net.minecraft.ChatFormatting;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EnchantmentDescriptionsTest {
    /**
     * A private registry gives each enchantment a minecraft: key, the form the expected
     * description keys follow, without touching the game's own enchantment registry.
     */
    private static final MappedRegistry<Enchantment> ENCHANTMENTS = new MappedRegistry<>(
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("enchantment")), Lifecycle.stable());

    @BeforeAll
    static void start() {
        TestServer.startClient();
        Map<String, String> lang = Map.of(
                "enchantment.minecraft.sharpness.desc", "Sharper.",
                "enchantment.minecraft.sharpness.info", "Not this one.",
                "enchantment.minecraft.smite.description.2", "Smite at II.",
                "enchantment.custom.thing.info", "From the name key.");
        // Only the four keys in the map exist: has() answers for them and every other key falls
        // back to its default, so an enchantment with none of them gets no description.
        Language.inject(new Language() {
            public String getOrDefault(String key, String defaultValue) { return lang.getOrDefault(key, defaultValue); }
            public boolean has(String key) { return lang.containsKey(key); }
        });
    }

    private static Holder<Enchantment> enchantment(String path, int maxLevel) {
        // The name is a translatable component under enchantment.minecraft.<path>, matching the
        // keys in the injected language.
        return Registry.registerForHolder(ENCHANTMENTS, ResourceLocation.withDefaultNamespace(path),
                new Enchantment(Component.translatable("enchantment.minecraft." + path), new Enchantment.EnchantmentDefinition(10, maxLevel)));
    }

    /** The tooltip of a stack with these enchantments: the item name, one line per enchantment, then a footer. */
    private static List<Component> tooltip(boolean stored, Object... enchantmentsAndLevels) {
        ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        List<Component> lines = new ArrayList<>(List.of(Component.literal("Item")));
        // Arguments alternate holder, level; an odd count fails on the missing level at index i +
        // 1.
        for (int i = 0; i < enchantmentsAndLevels.length; i += 2) {
            @SuppressWarnings("unchecked")
            Holder<Enchantment> enchantment = (Holder<Enchantment>) enchantmentsAndLevels[i];
            int level = (Integer) enchantmentsAndLevels[i + 1];
            enchantments.set(enchantment, level);
            // Name lines go in the same order as the enchantments, between the item name and the
            // footer, so tests can find each one by index.
            lines.add(Enchantment.getFullname(enchantment, level));
        }
        lines.add(Component.literal("footer"));
        ItemStack stack = new ItemStack(stored ? Items.STICK : Items.IRON_SWORD);
        // A stick gets the enchantments as stored ones and a sword as applied ones, so both
        // components are covered.
        stack.set(stored ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS, enchantments.toImmutable());
        // Posted with no player and no tooltip context; the result is read back from the same list
        // the event was given.
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, null, lines, TooltipFlag.NORMAL, null));
        return lines;
    }

    private static String key(Component line) {
        // Throws ClassCastException if the line is not translatable, so it is called only on lines
        // expected to be descriptions.
        return ((net.minecraft.network.chat.contents.TranslatableContents) line.getContents()).getKey();
    }

    // CLI-7
    @Test
    void enchantmentDescriptions() {
        Holder<Enchantment> sharpness = enchantment("sharpness", 5);
        List<Component> lines = tooltip(false, sharpness, 3);
        // Item name, sharpness III, its description, footer: four lines, and the .desc key is
        // chosen although .info also exists.
        assertEquals(4, lines.size());
        assertEquals(Enchantment.getFullname(sharpness, 3), lines.get(1));
        assertEquals("enchantment.minecraft.sharpness.desc", key(lines.get(2)));
        assertEquals(TextColor.fromLegacyFormat(ChatFormatting.DARK_GRAY), lines.get(2).getStyle().getColor());
        assertEquals("footer", lines.get(3).getString());
    }

    @Test
    void perLevelKeysNameKeyFallbackAndStoredEnchantments() {
        Holder<Enchantment> smite = enchantment("smite", 5);
        Holder<Enchantment> unknown = enchantment("knockback", 2);
        // Two enchantments on a book: each description under its own line; one without any key gets none.
        List<Component> lines = tooltip(true, smite, 2, unknown, 1);
        // Item name, smite II, its description, knockback I, footer: five lines, with knockback's
        // name followed directly by the footer.
        assertEquals(5, lines.size());
        assertEquals("enchantment.minecraft.smite.description.2", key(lines.get(2)));
        assertEquals(Enchantment.getFullname(unknown, 1), lines.get(3));
        // Smite at another level has no description.
        assertEquals(3, tooltip(false, smite, 3).size());
        // An enchantment without a registry key is looked up by its name's translation key.
        Holder<Enchantment> direct = Holder.direct(new Enchantment(Component.translatable("enchantment.custom.thing"),
                new Enchantment.EnchantmentDefinition(1, 1)));
        lines = tooltip(false, direct, 1);
        assertEquals("enchantment.custom.thing.info", key(lines.get(2)));
    }
}
