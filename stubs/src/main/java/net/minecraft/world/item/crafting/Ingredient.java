// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.crafting.Ingredient: item and tag values matched by item.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    /** {"item": id} or {"tag": id}, or a list of those. */
    public static final Codec<Ingredient> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(Ingredient input, DynamicOps<T> ops, T prefix) {
            List<T> entries = new ArrayList<>();
            for (Value value : input.values) {
                entries.add(encodeValue(ops, value));
            }
            return DataResult.success(entries.size() == 1 ? entries.get(0) : ops.createList(entries.stream()));
        }

        @Override
        public <T> DataResult<Pair<Ingredient, T>> decode(DynamicOps<T> ops, T input) {
            List<Value> values = new ArrayList<>();
            if (ops.getMap(input).result().isPresent()) {
                DataResult<Value> value = decodeValue(ops, input);
                if (value.result().isEmpty()) {
                    return DataResult.error(() -> "Bad ingredient: " + input);
                }
                values.add(value.result().get());
            } else {
                DataResult<java.util.stream.Stream<T>> list = ops.getStream(input);
                if (list.result().isEmpty()) {
                    return DataResult.error(() -> "Not an ingredient: " + input);
                }
                for (T element : list.result().get().toList()) {
                    DataResult<Value> value = decodeValue(ops, element);
                    if (value.result().isEmpty()) {
                        return DataResult.error(() -> "Bad ingredient: " + element);
                    }
                    values.add(value.result().get());
                }
            }
            return DataResult.success(Pair.of(new Ingredient(values.toArray(Value[]::new)), ops.empty()));
        }
    };

    private final Value[] values;

    private Ingredient(Value[] values) {
        this.values = values;
    }

    /**
     * Keeps air as a value in this stub, unlike Minecraft, which drops empty stacks when building
     * from items.
     */
    public static Ingredient of(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(item -> new ItemValue(new ItemStack(item))).toArray(Value[]::new));
    }

    public static Ingredient of(TagKey<Item> tag) {
        return new Ingredient(new Value[] {new TagValue(tag)});
    }

    private static <T> T encodeValue(DynamicOps<T> ops, Value value) {
        if (value instanceof TagValue(TagKey<Item> tag)) {
            return ops.createMap(java.util.Map.of(ops.createString("tag"), ops.createString(tag.location().toString())));
        }
        ItemStack stack = ((ItemValue) value).item();
        return ops.createMap(java.util.Map.of(ops.createString("item"), ops.createString(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString())));
    }

    private static <T> DataResult<Value> decodeValue(DynamicOps<T> ops, T input) {
        MapLike<T> map = ops.getMap(input).result().orElse(null);
        if (map == null) {
            return DataResult.error(() -> "Not a map: " + input);
        }
        T item = map.get("item");
        T tag = map.get("tag");
        ResourceLocation id = ResourceLocation.tryParse(ops.getStringValue(item != null ? item : tag != null ? tag : ops.empty()).result().orElse(""));
        if (id == null || item == null && tag == null) {
            return DataResult.error(() -> "Expected item or tag: " + input);
        }
        if (tag != null) {
            return DataResult.success(new TagValue(TagKey.create(Registries.ITEM, id)));
        }
        if (!BuiltInRegistries.ITEM.containsKey(id) || BuiltInRegistries.ITEM.get(id) == Items.AIR) {
            return DataResult.error(() -> "Unknown item: " + id);
        }
        return DataResult.success(new ItemValue(new ItemStack(BuiltInRegistries.ITEM.get(id))));
    }

    /**
     * Rebuilt from the values on each call in this stub, so tag contents are read afresh, unlike
     * Minecraft, which caches the array on first use.
     */
    public ItemStack[] getItems() {
        List<ItemStack> stacks = new ArrayList<>();
        for (Value value : values) {
            stacks.addAll(value.getItems());
        }
        return stacks.toArray(ItemStack[]::new);
    }

    public Value[] getValues() {
        return values;
    }

    public boolean isCustom() {
        return false;
    }

    @Override
    public boolean test(ItemStack stack) {
        for (ItemStack candidate : getItems()) {
            if (candidate.is(stack.getItem())) {
                return true;
            }
        }
        return false;
    }

    public interface Value {
        Collection<ItemStack> getItems();
    }

    public record ItemValue(ItemStack item) implements Value {
        @Override
        public Collection<ItemStack> getItems() {
            return List.of(item);
        }
    }

    public record TagValue(TagKey<Item> tag) implements Value {
        @Override
        public Collection<ItemStack> getItems() {
            List<ItemStack> stacks = new ArrayList<>();
            for (Holder<Item> holder : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) {
                stacks.add(new ItemStack(holder));
            }
            return stacks;
        }
    }
}
