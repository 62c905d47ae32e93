// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.Items: a few vanilla items registered into BuiltInRegistries.ITEM.
// packed_ice, player_head and barrier are plain Items here (no such stand-in blocks), so Item.byBlock does not map them.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item GOLD_BLOCK = register("gold_block", new BlockItem(Blocks.GOLD_BLOCK, new Item.Properties()));
    public static final Item PACKED_ICE = register("packed_ice", new Item(new Item.Properties()));
    public static final Item BARRIER = register("barrier", new Item(new Item.Properties().rarity(Rarity.EPIC)));
    public static final Item APPLE = register("apple", new Item(new Item.Properties()
            .food(new FoodProperties.Builder().nutrition(4).saturationModifier(0.3F).build())));
    /**
     * Arrow, iron sword, flint and steel, the iron armour pieces, compass, fire charge, firework
     * rocket and ender pearl are all plain Items in this stub, unlike Minecraft, where each is its
     * own Item subclass (ArrowItem, SwordItem, ArmorItem, CompassItem and so on) with that
     * behaviour.
     */
    public static final Item ARROW = register("arrow", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item EMERALD = register("emerald", new Item(new Item.Properties()));
    public static final Item GOLD_INGOT = register("gold_ingot", new Item(new Item.Properties()));
    public static final Item GOLD_NUGGET = register("gold_nugget", new Item(new Item.Properties()));
    public static final Item NETHERITE_INGOT = register("netherite_ingot", new Item(new Item.Properties().fireResistant()));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));
    public static final Item IRON_SWORD = register("iron_sword", new Item(new Item.Properties().durability(250)));
    public static final Item GOLDEN_SWORD = register("golden_sword", new Item(new Item.Properties().durability(32)));
    public static final Item FLINT_AND_STEEL = register("flint_and_steel", new Item(new Item.Properties().durability(64)));
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", new Item(new Item.Properties().durability(240)));
    public static final Item IRON_LEGGINGS = register("iron_leggings", new Item(new Item.Properties().durability(225)));
    public static final Item IRON_BOOTS = register("iron_boots", new Item(new Item.Properties().durability(195)));
    public static final Item COMPASS = register("compass", new Item(new Item.Properties()));
    public static final Item COD = register("cod", new Item(new Item.Properties()
            .food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.1F).build())));
    public static final Item SALMON = register("salmon", new Item(new Item.Properties()
            .food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.1F).build())));
    public static final Item TROPICAL_FISH = register("tropical_fish", new Item(new Item.Properties()
            .food(new FoodProperties.Builder().nutrition(1).saturationModifier(0.1F).build())));
    /**
     * Pufferfish and rotten flesh carry no eating effects in this stub, unlike Minecraft, where
     * pufferfish gives poison, hunger and nausea and rotten flesh usually gives hunger.
     */
    public static final Item PUFFERFISH = register("pufferfish", new Item(new Item.Properties()
            .food(new FoodProperties.Builder().nutrition(1).saturationModifier(0.1F).build())));
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item(new Item.Properties()
            .food(new FoodProperties.Builder().nutrition(4).saturationModifier(0.1F).build())));
    public static final Item FIRE_CHARGE = register("fire_charge", new Item(new Item.Properties()));
    public static final Item PLAYER_HEAD = register("player_head", new Item(new Item.Properties().rarity(Rarity.UNCOMMON)));
    public static final Item FIREWORK_ROCKET = register("firework_rocket", new Item(new Item.Properties()));
    /**
     * A plain BlockItem in this stub, unlike Minecraft's StandingAndWallBlockItem, so it never
     * places a wall torch.
     */
    public static final Item TORCH = register("torch", new BlockItem(Blocks.TORCH, new Item.Properties()));
    public static final Item BREAD = register("bread", new Item(new Item.Properties()
            .food(new FoodProperties.Builder().nutrition(5).saturationModifier(0.6F).build())));
    public static final Item ENDER_PEARL = register("ender_pearl", new Item(new Item.Properties().stacksTo(16)));

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
    }
}
