package com.eltelio.boogaloo_core.wrench;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * Shared wrench compatibility. Oritech wrenches are matched by registry id, and its wrenchable
 * interface is looked up reflectively so its classes are not required.
 */
public final class PackWrenches {
	/** Common-namespace item tag for wrenches. */
	public static final TagKey<Item> WRENCHES = TagKey.create(
			Registries.ITEM,
			ResourceLocation.fromNamespaceAndPath("c", "tools/wrench")
	);

	/**
	 * Wrenches from other mods are matched by registry id, so this class never loads their item
	 * classes.
	 */
	private static final ResourceLocation ORITECH_WRENCH =
			ResourceLocation.fromNamespaceAndPath("oritech", "wrench");
	private static final ResourceLocation FURNITURE_WRENCH =
			ResourceLocation.fromNamespaceAndPath("refurbished_furniture", "wrench");
	private static final ResourceLocation SUPPLEMENTARIES_WRENCH =
			ResourceLocation.fromNamespaceAndPath("supplementaries", "wrench");

	/**
	 * Binary name of a nested interface, hence the '$' separator.
	 */
	private static final String ORITECH_WRENCHABLE = "rearth.oritech.item.tools.Wrench$Wrenchable";

	/**
	 * Cached result of the reflective lookup; it stays null when Oritech's class is absent.
	 */
	private static Class<?> wrenchableClass;
	/**
	 * Set before the lookup so a missing class is tried only once. The flag is not synchronized,
	 * so two threads may both attempt the lookup, and either gets the same outcome.
	 */
	private static boolean wrenchableResolved;

	private PackWrenches() {
	}

	public static boolean isOritechWrench(Item item) {
		return ORITECH_WRENCH.equals(BuiltInRegistries.ITEM.getKey(item));
	}

	/**
	 * Matches the given item exactly; when that item is the furniture wrench, any stack in the
	 * wrench tag also counts.
	 */
	public static boolean matchesFurnitureWrench(ItemStack stack, Item wrench) {
		if (stack.is(wrench)) {
			return true;
		}
		return FURNITURE_WRENCH.equals(BuiltInRegistries.ITEM.getKey(wrench)) && stack.is(WRENCHES);
	}

	/**
	 * Delegates to Supplementaries' wrench, unless Oritech can wrench the clicked block or the
	 * block against its clicked face.
	 */
	public static InteractionResult rotateBlock(UseOnContext context) {
		Level level = context.getLevel();
		BlockPos clicked = context.getClickedPos();
		// The block behind the clicked face is checked too, so a wrench used against an Oritech
		// block's neighbour also leaves it to Oritech.
		if (isOritechWrenchable(level, clicked)
				|| isOritechWrenchable(level, clicked.relative(context.getClickedFace()))) {
			return InteractionResult.PASS;
		}
		// An unregistered id resolves to the registry default, which is air when Supplementaries
		// is absent.
		Item rotator = BuiltInRegistries.ITEM.get(SUPPLEMENTARIES_WRENCH);
		if (rotator == Items.AIR) {
			return InteractionResult.PASS;
		}
		return rotator.useOn(context);
	}

	private static boolean isOritechWrenchable(Level level, BlockPos pos) {
		Class<?> wrenchable = wrenchable();
		return wrenchable != null && wrenchable.isInstance(level.getBlockState(pos).getBlock());
	}

	private static Class<?> wrenchable() {
		if (!wrenchableResolved) {
			wrenchableResolved = true;
			try {
				// The false argument loads the class without running its static initialisers; a
				// later isInstance check works either way.
				wrenchableClass = Class.forName(
						ORITECH_WRENCHABLE, false, PackWrenches.class.getClassLoader()
				);
			} catch (ClassNotFoundException ignored) {
				wrenchableClass = null;
			}
		}
		return wrenchableClass;
	}
}
