/*
 * Registers the infinity corndog item on a deferred item register and declares the keys for its
 * damage type and ceremonial entity tag, which InfinityKill looks up. register must receive the
 * mod event bus so the item is actually added. It also subscribes InfinityKill's static handlers
 * to the game event bus.
 */
package com.eltelio.boogaloo_core.neoforge.infinitycorndog;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class InfinityCorndogContent {
	private static final DeferredRegister.Items ITEMS =
			DeferredRegister.createItems("boogaloo_core");

	/**
	 * One per stack, epic rarity and fire resistant; the supplier runs only when the register
	 * fires on the mod bus.
	 */
	public static final DeferredItem<Item> ITEM = ITEMS.register("infinity_corndog", () ->
			new InfinityCorndogItem(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC).fireResistant()));
	/**
	 * Only a key: InfinityKill.source resolves it from the level's registry with getOrThrow, so a
	 * missing damage type entry throws at strike time.
	 */
	public static final ResourceKey<DamageType> DAMAGE = ResourceKey.create(
			Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("boogaloo_core", "infinity_corndog"));

	/**
	 * Entity types in this tag take strike's ceremonial path: a normal player-attack death, then a
	 * forced kill if still alive after the ceremony ticks.
	 */
	public static final TagKey<EntityType<?>> CEREMONIAL =
			TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("boogaloo_core", "infinity_corndog_ceremonial"));

	private InfinityCorndogContent() {}

	public static void register(IEventBus modEventBus) {
		ITEMS.register(modEventBus);
		// Passing the class subscribes its static @SubscribeEvent methods.
		NeoForge.EVENT_BUS.register(InfinityKill.class);
	}
}
