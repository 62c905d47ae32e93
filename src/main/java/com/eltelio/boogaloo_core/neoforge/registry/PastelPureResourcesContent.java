/*
 * Registers three crystal families, nickel, uranium and titanium. Each family has a pure item,
 * three growth-stage blocks and a block item for each block, all in the pastel namespace. The
 * blocks copy the vanilla amethyst bud and cluster properties, so the three families match stage
 * for stage and differ only in id. register attaches both deferred registers and a listener that
 * puts the pure items into Ingredients and the nine block items into Natural Blocks.
 */
package com.eltelio.boogaloo_core.neoforge.registry;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class PastelPureResourcesContent {
	private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("pastel");
	private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("pastel");

	/**
	 * A plain item with default properties; no code here ties it to the nickel blocks.
	 */
	public static final DeferredItem<Item> PURE_NICKEL = ITEMS.register("pure_nickel", () -> new Item(new Item.Properties()));

	/**
	 * AmethystClusterBlock takes the crystal's height and side inset before the properties. Facing
	 * up, 3 and 4 give a box 3 pixels tall spanning 4 to 12 across. ofFullCopy copies every
	 * property of the vanilla small amethyst bud, and the chained calls then override occlusion
	 * and sound.
	 */
	public static final DeferredBlock<AmethystClusterBlock> SMALL_NICKEL_BUD = BLOCKS.register(
			"small_nickel_bud",
			() -> new AmethystClusterBlock(
					3.0F,
					4.0F,
					BlockBehaviour.Properties.ofFullCopy(Blocks.SMALL_AMETHYST_BUD).noOcclusion().sound(SoundType.SMALL_AMETHYST_BUD)
			)
	);

	/**
	 * Height 5 and inset 3 give a box 5 pixels tall spanning 3 to 13 across when facing up, larger
	 * than the small bud.
	 */
	public static final DeferredBlock<AmethystClusterBlock> LARGE_NICKEL_BUD = BLOCKS.register(
			"large_nickel_bud",
			() -> new AmethystClusterBlock(
					5.0F,
					3.0F,
					BlockBehaviour.Properties.ofFullCopy(Blocks.LARGE_AMETHYST_BUD).noOcclusion().sound(SoundType.LARGE_AMETHYST_BUD)
			)
	);

	/**
	 * Height 7 and inset 3 make this the tallest stage. lightLevel returns 5 for every state, so
	 * the cluster gives light level 5 whatever its facing or waterlogging.
	 */
	public static final DeferredBlock<AmethystClusterBlock> NICKEL_CLUSTER = BLOCKS.register(
			"nickel_cluster",
			() -> new AmethystClusterBlock(
					7.0F,
					3.0F,
					BlockBehaviour.Properties.ofFullCopy(Blocks.AMETHYST_CLUSTER).noOcclusion().sound(SoundType.AMETHYST_CLUSTER).lightLevel(state -> 5)
			)
	);

	/**
	 * registerSimpleBlockItem builds a plain BlockItem for the given holder under the same id,
	 * which makes each bud and cluster placeable from the inventory.
	 */
	public static final DeferredItem<BlockItem> SMALL_NICKEL_BUD_ITEM = ITEMS.registerSimpleBlockItem("small_nickel_bud", SMALL_NICKEL_BUD);
	public static final DeferredItem<BlockItem> LARGE_NICKEL_BUD_ITEM = ITEMS.registerSimpleBlockItem("large_nickel_bud", LARGE_NICKEL_BUD);
	public static final DeferredItem<BlockItem> NICKEL_CLUSTER_ITEM = ITEMS.registerSimpleBlockItem("nickel_cluster", NICKEL_CLUSTER);

	public static final DeferredItem<Item> PURE_URANIUM = ITEMS.register("pure_uranium", () -> new Item(new Item.Properties()));

	/**
	 * Same shape and properties as SMALL_NICKEL_BUD. The uranium and titanium stages below repeat
	 * the nickel values exactly.
	 */
	public static final DeferredBlock<AmethystClusterBlock> SMALL_URANIUM_BUD = BLOCKS.register(
			"small_uranium_bud",
			() -> new AmethystClusterBlock(
					3.0F,
					4.0F,
					BlockBehaviour.Properties.ofFullCopy(Blocks.SMALL_AMETHYST_BUD).noOcclusion().sound(SoundType.SMALL_AMETHYST_BUD)
			)
	);

	public static final DeferredBlock<AmethystClusterBlock> LARGE_URANIUM_BUD = BLOCKS.register(
			"large_uranium_bud",
			() -> new AmethystClusterBlock(
					5.0F,
					3.0F,
					BlockBehaviour.Properties.ofFullCopy(Blocks.LARGE_AMETHYST_BUD).noOcclusion().sound(SoundType.LARGE_AMETHYST_BUD)
			)
	);

	public static final DeferredBlock<AmethystClusterBlock> URANIUM_CLUSTER = BLOCKS.register(
			"uranium_cluster",
			() -> new AmethystClusterBlock(
					7.0F,
					3.0F,
					BlockBehaviour.Properties.ofFullCopy(Blocks.AMETHYST_CLUSTER).noOcclusion().sound(SoundType.AMETHYST_CLUSTER).lightLevel(state -> 5)
			)
	);

	public static final DeferredItem<BlockItem> SMALL_URANIUM_BUD_ITEM = ITEMS.registerSimpleBlockItem("small_uranium_bud", SMALL_URANIUM_BUD);
	public static final DeferredItem<BlockItem> LARGE_URANIUM_BUD_ITEM = ITEMS.registerSimpleBlockItem("large_uranium_bud", LARGE_URANIUM_BUD);
	public static final DeferredItem<BlockItem> URANIUM_CLUSTER_ITEM = ITEMS.registerSimpleBlockItem("uranium_cluster", URANIUM_CLUSTER);

	public static final DeferredItem<Item> PURE_TITANIUM = ITEMS.register("pure_titanium", () -> new Item(new Item.Properties()));

	public static final DeferredBlock<AmethystClusterBlock> SMALL_TITANIUM_BUD = BLOCKS.register(
			"small_titanium_bud",
			() -> new AmethystClusterBlock(
					3.0F,
					4.0F,
					BlockBehaviour.Properties.ofFullCopy(Blocks.SMALL_AMETHYST_BUD).noOcclusion().sound(SoundType.SMALL_AMETHYST_BUD)
			)
	);

	public static final DeferredBlock<AmethystClusterBlock> LARGE_TITANIUM_BUD = BLOCKS.register(
			"large_titanium_bud",
			() -> new AmethystClusterBlock(
					5.0F,
					3.0F,
					BlockBehaviour.Properties.ofFullCopy(Blocks.LARGE_AMETHYST_BUD).noOcclusion().sound(SoundType.LARGE_AMETHYST_BUD)
			)
	);

	/**
	 * Like NICKEL_CLUSTER, it has a constant light level of 5, which sets it apart from the two
	 * bud stages of its family.
	 */
	public static final DeferredBlock<AmethystClusterBlock> TITANIUM_CLUSTER = BLOCKS.register(
			"titanium_cluster",
			() -> new AmethystClusterBlock(
					7.0F,
					3.0F,
					BlockBehaviour.Properties.ofFullCopy(Blocks.AMETHYST_CLUSTER).noOcclusion().sound(SoundType.AMETHYST_CLUSTER).lightLevel(state -> 5)
			)
	);

	public static final DeferredItem<BlockItem> SMALL_TITANIUM_BUD_ITEM = ITEMS.registerSimpleBlockItem("small_titanium_bud", SMALL_TITANIUM_BUD);
	public static final DeferredItem<BlockItem> LARGE_TITANIUM_BUD_ITEM = ITEMS.registerSimpleBlockItem("large_titanium_bud", LARGE_TITANIUM_BUD);
	public static final DeferredItem<BlockItem> TITANIUM_CLUSTER_ITEM = ITEMS.registerSimpleBlockItem("titanium_cluster", TITANIUM_CLUSTER);

	private PastelPureResourcesContent() {
	}

	/**
	 * Must run during mod construction so the deferred registers receive the registry events. The
	 * listener adds nothing until a creative tab is built.
	 */
	public static void register(IEventBus bus) {
		BLOCKS.register(bus);
		ITEMS.register(bus);
		bus.addListener(PastelPureResourcesContent::addToCreativeTabs);
	}

	/**
	 * The two key checks are independent, and a tab matches at most one of them. Items are
	 * appended in call order, so each family shows small bud, large bud, then cluster, in the
	 * order nickel, uranium, titanium.
	 */
	private static void addToCreativeTabs(BuildCreativeModeTabContentsEvent event) {
		if (event.getTabKey().equals(CreativeModeTabs.INGREDIENTS)) {
			event.accept(PURE_NICKEL.get());
			event.accept(PURE_URANIUM.get());
			event.accept(PURE_TITANIUM.get());
		}

		if (event.getTabKey().equals(CreativeModeTabs.NATURAL_BLOCKS)) {
			event.accept(SMALL_NICKEL_BUD_ITEM.get());
			event.accept(LARGE_NICKEL_BUD_ITEM.get());
			event.accept(NICKEL_CLUSTER_ITEM.get());
			event.accept(SMALL_URANIUM_BUD_ITEM.get());
			event.accept(LARGE_URANIUM_BUD_ITEM.get());
			event.accept(URANIUM_CLUSTER_ITEM.get());
			event.accept(SMALL_TITANIUM_BUD_ITEM.get());
			event.accept(LARGE_TITANIUM_BUD_ITEM.get());
			event.accept(TITANIUM_CLUSTER_ITEM.get());
		}
	}
}
