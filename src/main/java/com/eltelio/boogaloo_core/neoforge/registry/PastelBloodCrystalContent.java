/*
 * Registers two blood crystal blocks, a block item for each, and a plain powder item, all in the
 * pastel namespace rather than boogaloo_core. register hooks both deferred registers and a
 * creative tab listener onto the mod bus. The listener puts the two block items into Building
 * Blocks and the powder into Ingredients.
 */
package com.eltelio.boogaloo_core.neoforge.registry;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class PastelBloodCrystalContent {
	private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("pastel");
	private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("pastel");

	/**
	 * Hardness 1.5 and blast resistance 6.0, with stone sounds. The powder block below differs
	 * only in its lower hardness of 1.0.
	 */
	public static final DeferredBlock<Block> POLISHED_BLOOD_CRYSTAL_BLOCK = BLOCKS.register(
			"polished_blood_crystal_block",
			() -> new Block(BlockBehaviour.Properties.of().strength(1.5F, 6.0F).sound(SoundType.STONE))
	);

	public static final DeferredBlock<Block> BLOOD_CRYSTAL_POWDER_BLOCK = BLOCKS.register(
			"blood_crystal_powder_block",
			() -> new Block(BlockBehaviour.Properties.of().strength(1.0F, 6.0F).sound(SoundType.STONE))
	);

	/**
	 * Uses the same id as its block, so block and item share one name. The supplier resolves the
	 * block only when the item registry is built.
	 */
	public static final DeferredItem<Item> POLISHED_BLOOD_CRYSTAL_BLOCK_ITEM = ITEMS.register(
			"polished_blood_crystal_block",
			() -> new BlockItem(POLISHED_BLOOD_CRYSTAL_BLOCK.get(), new Item.Properties())
	);

	public static final DeferredItem<Item> BLOOD_CRYSTAL_POWDER_BLOCK_ITEM = ITEMS.register(
			"blood_crystal_powder_block",
			() -> new BlockItem(BLOOD_CRYSTAL_POWDER_BLOCK.get(), new Item.Properties())
	);

	/**
	 * A plain item with default properties, separate from the powder block; no code here links the
	 * two.
	 */
	public static final DeferredItem<Item> BLOOD_CRYSTAL_POWDER = ITEMS.register(
			"blood_crystal_powder",
			() -> new Item(new Item.Properties())
	);

	private PastelBloodCrystalContent() {
	}

	public static void register(IEventBus modEventBus) {
		BLOCKS.register(modEventBus);
		ITEMS.register(modEventBus);
		modEventBus.addListener(PastelBloodCrystalContent::addToCreativeTabs);
	}

	/**
	 * Both checks run on every tab build, and a tab key matches at most one of them, so each item
	 * is offered to one tab only.
	 */
	private static void addToCreativeTabs(BuildCreativeModeTabContentsEvent event) {
		if (event.getTabKey().equals(CreativeModeTabs.BUILDING_BLOCKS)) {
			event.accept(POLISHED_BLOOD_CRYSTAL_BLOCK_ITEM.get());
			event.accept(BLOOD_CRYSTAL_POWDER_BLOCK_ITEM.get());
		}

		if (event.getTabKey().equals(CreativeModeTabs.INGREDIENTS)) {
			event.accept(BLOOD_CRYSTAL_POWDER.get());
		}
	}
}
