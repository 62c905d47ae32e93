/*
 * Registers two dried spawn egg blocks, one item for each, and one block entity type shared by
 * both, all under boogaloo_core. register attaches the three deferred registers to the mod bus. It
 * also subscribes a listener that puts both items into a creative tab from the
 * ancient_dried_spawn_eggs namespace. The item and block entity suppliers call BLOCK.get() and
 * BROODSTONE_BLOCK.get(), so they depend on the blocks being registered before they run.
 */
package com.eltelio.boogaloo_core.neoforge.registry;

import com.eltelio.boogaloo_core.neoforge.item.MyrmiteDriedSpawnEggItem;
import com.eltelio.boogaloo_core.neoforge.worldgen.BroodstoneDriedSpawnEggBlock;
import com.eltelio.boogaloo_core.neoforge.worldgen.MyrmiteDriedSpawnEggBlock;
import com.eltelio.boogaloo_core.neoforge.worldgen.MyrmiteDriedSpawnEggBlockEntity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class MyrmiteDriedSpawnEggContent {
	private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("boogaloo_core");
	private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("boogaloo_core");
	private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "boogaloo_core");

	public static final DeferredBlock<MyrmiteDriedSpawnEggBlock> BLOCK = BLOCKS.register(
			"myrmite_dried_spawn_egg",
			MyrmiteDriedSpawnEggBlock::new
	);

	public static final DeferredBlock<BroodstoneDriedSpawnEggBlock> BROODSTONE_BLOCK = BLOCKS.register(
			"broodstone_dried_spawn_egg",
			BroodstoneDriedSpawnEggBlock::new
	);

	/**
	 * The item, the block and the block entity all use the id myrmite_dried_spawn_egg. They sit in
	 * separate registries, so the shared name does not collide.
	 */
	public static final DeferredItem<Item> ITEM = ITEMS.register(
			"myrmite_dried_spawn_egg",
			() -> new MyrmiteDriedSpawnEggItem(BLOCK.get(), new Item.Properties())
	);

	/**
	 * Uses the same item class as ITEM and differs only in the block it wraps.
	 */
	public static final DeferredItem<Item> BROODSTONE_ITEM = ITEMS.register(
			"broodstone_dried_spawn_egg",
			() -> new MyrmiteDriedSpawnEggItem(BROODSTONE_BLOCK.get(), new Item.Properties())
	);

	/**
	 * The one type lists both blocks as valid, so placing either block creates a
	 * MyrmiteDriedSpawnEggBlockEntity.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MyrmiteDriedSpawnEggBlockEntity>> BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register(
			"myrmite_dried_spawn_egg",
			() -> BlockEntityType.Builder.of(MyrmiteDriedSpawnEggBlockEntity::new, BLOCK.get(), BROODSTONE_BLOCK.get()).build(null)
	);

	private MyrmiteDriedSpawnEggContent() {
	}

	public static void register(IEventBus modEventBus) {
		BLOCKS.register(modEventBus);
		ITEMS.register(modEventBus);
		BLOCK_ENTITY_TYPES.register(modEventBus);

		modEventBus.addListener(MyrmiteDriedSpawnEggContent::addToCreativeTab);
	}

	/**
	 * Runs for each tab being built. The key is rebuilt on every call and compared by value, so
	 * only the tab with id ancient_dried_spawn_eggs:main_tab gets the two items. If no tab has
	 * that key, this listener adds nothing.
	 */
	private static void addToCreativeTab(BuildCreativeModeTabContentsEvent event) {
		ResourceKey<CreativeModeTab> driedEggTab = ResourceKey.create(
				Registries.CREATIVE_MODE_TAB,
				ResourceLocation.fromNamespaceAndPath("ancient_dried_spawn_eggs", "main_tab")
		);
		if (event.getTabKey().equals(driedEggTab)) {
			event.accept(ITEM.get());
			event.accept(BROODSTONE_ITEM.get());
		}
	}
}
