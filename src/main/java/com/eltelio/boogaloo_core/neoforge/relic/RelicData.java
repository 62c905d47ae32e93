package com.eltelio.boogaloo_core.neoforge.relic;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;

/** Everything written on a relic stack: the binding and (optionally) its quirk. */
public final class RelicData {

	public static final String KEY = "boogaloo_relic";

	private RelicData() {}

	private static CompoundTag tag(ItemStack stack) {
		CustomData custom = stack.get(DataComponents.CUSTOM_DATA);
		if (custom == null) return null;
		// copyTag gives a copy, so changes to the returned tag never reach the stack; writes go
		// through CustomData.update.
		CompoundTag root = custom.copyTag();
		return root.contains(KEY) ? root.getCompound(KEY) : null;
	}

	/** The relic id on a stack, or null when it isn't one. */
	public static String id(ItemStack stack) {
		if (stack.isEmpty()) return null;
		CompoundTag tag = tag(stack);
		// A relic tag without an "id" gives an empty string, not null.
		return tag == null ? null : tag.getString("id");
	}

	/** The quirk id on a stack, or null when it has none yet. */
	public static String quirk(ItemStack stack) {
		CompoundTag tag = tag(stack);
		// The contains check is needed because getString returns an empty string for a missing
		// key, which would look like a quirk.
		return tag == null || !tag.contains("quirk") ? null : tag.getString("quirk");
	}

	public static boolean is(ItemStack stack, String relicId) {
		// relicId must not be null; id(stack) may be null, and equals handles that by returning
		// false.
		return relicId.equals(id(stack));
	}

	/** Builds a fresh relic stack on {@code hostItemId}; empty when the host item is missing. */
	public static ItemStack create(Relics.Def def, String hostItemId, String quirkId) {
		ItemStack stack = new ItemStack(RelicFx.item(hostItemId));
		// An unknown host item gives an empty stack, which callers use to mean "not installed".
		if (stack.isEmpty()) return stack;

		CompoundTag relic = new CompoundTag();
		relic.putString("id", def.id());
		CompoundTag root = new CompoundTag();
		root.put(KEY, relic);
		stack.set(DataComponents.CUSTOM_DATA, CustomData.of(root));
		stack.set(DataComponents.CUSTOM_NAME, Component.translatable(
				"relic.boogaloo_core." + def.id())
				.withStyle(Style.EMPTY.withColor(def.color()).withItalic(false)));
		stack.set(DataComponents.RARITY, def.rarity());
		stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
		stack.set(DataComponents.LORE, new ItemLore(baseLore(def.id())));

		// The setup hook runs before the quirk is added, so the quirk lore written afterwards is
		// not overwritten by setup.
		if (def.setup() != null) def.setup().accept(stack);
		if (quirkId != null) setQuirk(stack, quirkId);
		return stack;
	}

	private static List<Component> baseLore(String id) {
		List<Component> lore = new ArrayList<>();
		lore.add(Component.translatable("relic.boogaloo_core." + id + ".lore1")
				.withStyle(Style.EMPTY.withColor(ChatFormatting.GRAY).withItalic(false)));
		lore.add(Component.translatable("relic.boogaloo_core." + id + ".lore2")
				.withStyle(Style.EMPTY.withColor(ChatFormatting.GRAY).withItalic(true)));
		return lore;
	}

	/** Attaches (or replaces) a quirk, re-skinning the tooltip to show it. */
	public static void setQuirk(ItemStack stack, String quirkId) {
		String id = id(stack);
		// Non-relic stacks and unknown quirk ids are ignored without any change.
		if (id == null || !Quirks.ALL.containsKey(quirkId)) return;
		CustomData.update(DataComponents.CUSTOM_DATA, stack,
				root -> root.getCompound(KEY).putString("quirk", quirkId));

		// The lore is rebuilt from the base lines, so replacing a quirk swaps its line instead of
		// adding a second one.
		List<Component> lore = baseLore(id);
		lore.add(Component.translatable(
				"relic.boogaloo_core.quirk." + quirkId)
				.withStyle(Style.EMPTY.withColor(ChatFormatting.DARK_AQUA).withItalic(false)));
		stack.set(DataComponents.LORE, new ItemLore(lore));
	}

	/** Sets a random quirk on the stack. */
	public static void rollQuirk(ItemStack stack, RandomSource random) {
		// Quirks.ALL must not be empty, because nextInt(0) throws.
		List<String> all = List.copyOf(Quirks.ALL.keySet());
		setQuirk(stack, all.get(random.nextInt(all.size())));
	}
}
