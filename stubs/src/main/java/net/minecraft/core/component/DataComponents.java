// Stand-in for Minecraft 1.21.1 net.minecraft.core.component.DataComponents: vanilla component types (no codecs), registered by id.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Unit;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.Fireworks;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.item.component.ResolvableProfile;
import net.minecraft.world.item.component.Unbreakable;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import java.util.function.UnaryOperator;

public class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data", builder -> builder);
    public static final DataComponentType<Unbreakable> UNBREAKABLE = register("unbreakable", builder -> builder);
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name", builder -> builder);
    public static final DataComponentType<ItemLore> LORE = register("lore", builder -> builder);
    public static final DataComponentType<Rarity> RARITY = register("rarity", builder -> builder);
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = register("enchantments", builder -> builder);
    public static final DataComponentType<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = register("attribute_modifiers", builder -> builder);
    public static final DataComponentType<Unit> INTANGIBLE_PROJECTILE = register("intangible_projectile", builder -> builder);
    public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE = register("enchantment_glint_override", builder -> builder.persistent(Codec.BOOL));
    public static final DataComponentType<FoodProperties> FOOD = register("food", builder -> builder);
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = register("stored_enchantments", builder -> builder);
    public static final DataComponentType<ChargedProjectiles> CHARGED_PROJECTILES = register("charged_projectiles", builder -> builder);
    public static final DataComponentType<LodestoneTracker> LODESTONE_TRACKER = register("lodestone_tracker", builder -> builder);
    public static final DataComponentType<Fireworks> FIREWORKS = register("fireworks", builder -> builder);
    public static final DataComponentType<ResolvableProfile> PROFILE = register("profile", builder -> builder);
    public static final DataComponentType<ItemContainerContents> CONTAINER = register("container", builder -> builder);

    /**
     * In this stub every type registered here has no stream codec, and all but
     * enchantment_glint_override have no persistent codec, so codec() returns null for them. In
     * Minecraft each of these component types has both a persistent and a network codec.
     */
    private static <T> DataComponentType<T> register(String name, UnaryOperator<DataComponentType.Builder<T>> builder) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, name, builder.apply(DataComponentType.builder()).build());
    }
}
