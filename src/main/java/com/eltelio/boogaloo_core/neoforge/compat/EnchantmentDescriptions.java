/*
 * Adds a greyed description line under each enchantment name in item tooltips. onTooltip gathers
 * descriptions from applied and stored enchantments into a map keyed by each enchantment's full
 * name component. It then inserts each description after the tooltip line equal to that key.
 * describe looks up a language key from the registry id first, then falls back to the translation
 * key of the name. find checks each key type in order and returns the first key that exists.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

// Adds enchantment descriptions to tooltips from a lang entry enchantment.<namespace>.<id>.desc (or .description, or .info), shown greyed out under the enchantment's name line.
@EventBusSubscriber(modid = "boogaloo_core", value = Dist.CLIENT)
public final class EnchantmentDescriptions {

    /**
     * Array order sets priority: desc wins over description, which wins over info.
     */
    private static final String[] KEY_TYPES = {"desc", "description", "info"};

    private EnchantmentDescriptions() {
    }

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        // Keys come from Enchantment.getFullname, so a match needs the tooltip line to be equal to
        // that component, level numeral included. When the same name appears in both enchantment
        // components, the later put overwrites the earlier one.
        Map<Component, Component> descriptions = new HashMap<>();
        collect(stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY), descriptions);
        collect(stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY), descriptions);
        if (descriptions.isEmpty()) {
            return;
        }

        // Insert each description line directly under its enchantment name, handling any number per item.
        List<Component> lines = event.getToolTip();
        for (int i = 0; i < lines.size(); i++) {
            // Removing the entry means each description is inserted at most once, even if its name
            // line appears twice.
            Component description = descriptions.remove(lines.get(i));
            if (description != null) {
                lines.add(i + 1, description);
                // Skips the line just inserted so it is not looked up as a name.
                i++;
            }
        }
    }

    private static void collect(ItemEnchantments enchantments, Map<Component, Component> out) {
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
            Holder<Enchantment> enchantment = entry.getKey();
            int level = entry.getIntValue();
            Component description = describe(enchantment, level);
            if (description != null) {
                out.put(Enchantment.getFullname(enchantment, level), description);
            }
        }
    }

    private static Component describe(Holder<Enchantment> enchantment, int level) {
        // unwrapKey is empty for holders without a registry key, which leaves key null and
        // triggers the fallback.
        String key = enchantment.unwrapKey().map(k -> {
                    ResourceLocation id = k.location();
                    return find("enchantment." + id.getNamespace() + "." + id.getPath() + ".", level);
                }).orElse(null);
        // Falls back to a description keyed off the translation key of the enchantment's name.
        if (key == null && enchantment.value().description().getContents() instanceof TranslatableContents translatable) {
            key = find(translatable.getKey() + ".", level);
        }
        // Returning null means no description line is added for this enchantment.
        return key == null ? null : Component.translatable(key).withStyle(ChatFormatting.DARK_GRAY);
    }

    // For each key type, the shared key is checked before the per-level one (".<type>.<level>").
    private static String find(String baseKey, int level) {
        // Example: sharpness at level 3 tries enchantment.minecraft.sharpness.desc, then .desc.3,
        // then .description, .description.3, .info and .info.3.
        for (String type : KEY_TYPES) {
            String key = baseKey + type;
            if (I18n.exists(key)) {
                return key;
            }
            if (I18n.exists(key + "." + level)) {
                return key + "." + level;
            }
        }
        return null;
    }
}
