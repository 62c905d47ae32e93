// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.ItemStack: item, count, damage and a map of data components.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentHolder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.capabilities.ItemCapability;
import org.jetbrains.annotations.Nullable;

public final class ItemStack implements DataComponentHolder {
    public static final Codec<ItemStack> CODEC = new StackCodec();
    public static final ItemStack EMPTY = new ItemStack((Void) null);

    @Nullable
    private final Item item;
    private int count;
    /**
     * Unlike the game, damage lives in this field rather than in the damage component, so
     * component reads and the codec never see it.
     */
    private int damage;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(Holder<Item> item) {
        this(item.value(), 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item.asItem();
        this.count = count;
        this.components = new LinkedHashMap<>(this.item.defaultComponents());
    }

    private ItemStack(Void unused) {
        this.item = null;
        this.components = new LinkedHashMap<>();
    }

    private ItemStack(Item item, int count, int damage, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.damage = damage;
        this.components = new LinkedHashMap<>(components);
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return getItem().builtInRegistryHolder().is(tag);
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) {
            this.count = count;
        }
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    /** Shrinks by the amount unless the entity is a creative player. */
    public void consume(int amount, @Nullable LivingEntity entity) {
        if (!(entity instanceof Player player) || !player.getAbilities().instabuild) {
            shrink(amount);
        }
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack result = copyWithCount(taken);
        shrink(taken);
        return result;
    }

    public ItemStack copy() {
        if (isEmpty()) {
            return EMPTY;
        }
        return new ItemStack(item, count, damage, components);
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = copy();
        copy.setCount(count);
        return copy;
    }

    public int getMaxStackSize() {
        // Unlike the game, which reads the stack's max stack size component, this uses the item's
        // value, so stack components cannot change it.
        return getItem().getDefaultMaxStackSize();
    }

    public boolean isDamageableItem() {
        return getMaxDamage() > 0 && !has(DataComponents.UNBREAKABLE);
    }

    public int getDamageValue() {
        return damage;
    }

    public void setDamageValue(int damage) {
        this.damage = Math.max(0, Math.min(damage, getMaxDamage()));
    }

    public int getMaxDamage() {
        // The stack's max damage component is likewise ignored.
        return getItem().getMaxDamage();
    }

    /** Adds damage; the stack shrinks by one when it breaks. Creative players take no damage. */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        // Unlike the game, damage also applies on the client, enchantments do not reduce it, and
        // the holder gets no broken-item callback.
        if (!isDamageableItem() || amount <= 0 || entity instanceof Player player && player.getAbilities().instabuild) {
            return;
        }
        damage += amount;
        if (damage >= getMaxDamage()) {
            shrink(1);
            damage = 0;
        }
    }

    /** A live read-only view of this stack's components. */
    @Override
    public DataComponentMap getComponents() {
        Map<DataComponentType<?>, Object> view = components;
        return new DataComponentMap() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T get(DataComponentType<? extends T> type) {
                return (T) view.get(type);
            }

            @Override
            public Set<DataComponentType<?>> keySet() {
                return Collections.unmodifiableSet(view.keySet());
            }
        };
    }

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    @Override
    public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        T value = get(type);
        return value != null ? value : defaultValue;
    }

    @Override
    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        if (this == EMPTY) {
            return null;
        }
        if (value == null) {
            return (T) components.remove(type);
        }
        return (T) components.put(type, value);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        return this == EMPTY ? null : (T) components.remove(type);
    }

    /** NeoForge IItemStackExtension: asks the capability's providers for this stack. */
    @Nullable
    public <T> T getCapability(ItemCapability<T, Void> capability) {
        return capability.getCapability(this, null);
    }

    public boolean isEnchanted() {
        return !getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).isEmpty();
    }

    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        return name != null ? name : getItem().getName(this);
    }

    /** Writes id, count, damage and custom data; other components are not kept. */
    public Tag save(HolderLookup.Provider registries) {
        if (isEmpty()) {
            throw new IllegalStateException("Cannot encode empty ItemStack");
        }
        return save(registries, new CompoundTag());
    }

    public Tag save(HolderLookup.Provider registries, Tag prefix) {
        CompoundTag tag = (CompoundTag) prefix;
        tag.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
        tag.putInt("count", getCount());
        CompoundTag saved = new CompoundTag();
        CustomData custom = get(DataComponents.CUSTOM_DATA);
        if (custom != null) {
            saved.put("minecraft:custom_data", custom.copyTag());
        }
        if (damage > 0) {
            saved.putInt("minecraft:damage", damage);
        }
        if (!saved.isEmpty()) {
            tag.put("components", saved);
        }
        return tag;
    }

    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        if (!(tag instanceof CompoundTag compound) || !compound.contains("id")) {
            return Optional.empty();
        }
        ResourceLocation id = ResourceLocation.tryParse(compound.getString("id"));
        if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) {
            return Optional.empty();
        }
        // Unlike the game's codec, the count is not checked against 1 to 99, only custom data and
        // damage are read, and an air id is not rejected.
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(id), compound.contains("count") ? compound.getInt("count") : 1);
        CompoundTag saved = compound.getCompound("components");
        if (saved.contains("minecraft:custom_data")) {
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(saved.getCompound("minecraft:custom_data")));
        }
        stack.damage = saved.getInt("minecraft:damage");
        return Optional.of(stack);
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.is(b.getItem());
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!a.is(b.getItem())) {
            return false;
        }
        if (a.isEmpty() && b.isEmpty()) {
            return true;
        }
        return a.damage == b.damage && Objects.equals(a.components, b.components);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }

    /** {id, count, components}: components whose type has a codec are written when they differ from the item defaults. */
    private static final class StackCodec implements Codec<ItemStack> {
        @Override
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encode(ItemStack stack, DynamicOps<T> ops, T prefix) {
            if (stack.isEmpty()) {
                return DataResult.error(() -> "Item must not be minecraft:air");
            }
            Map<T, T> map = new LinkedHashMap<>();
            map.put(ops.createString("id"), ops.createString(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()));
            map.put(ops.createString("count"), ops.createInt(stack.getCount()));
            Map<T, T> patch = new LinkedHashMap<>();
            Map<DataComponentType<?>, Object> defaults = stack.getItem().defaultComponents();
            for (Map.Entry<DataComponentType<?>, Object> entry : stack.components.entrySet()) {
                DataComponentType<Object> type = (DataComponentType<Object>) entry.getKey();
                ResourceLocation id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
                if (id == null || type.codec() == null || Objects.equals(defaults.get(type), entry.getValue())) {
                    continue;
                }
                DataResult<T> value = type.codec().encodeStart(ops, entry.getValue());
                if (value.result().isEmpty()) {
                    return DataResult.error(() -> "Cannot encode component " + id);
                }
                patch.put(ops.createString(id.toString()), value.result().get());
            }
            for (DataComponentType<?> type : defaults.keySet()) {
                ResourceLocation id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
                if (id != null && !stack.components.containsKey(type)) {
                    patch.put(ops.createString("!" + id), ops.emptyMap());
                }
            }
            if (!patch.isEmpty()) {
                map.put(ops.createString("components"), ops.createMap(patch));
            }
            return DataResult.success(ops.createMap(map));
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> DataResult<Pair<ItemStack, T>> decode(DynamicOps<T> ops, T input) {
            DataResult<MapLike<T>> mapResult = ops.getMap(input);
            if (mapResult.result().isEmpty()) {
                return DataResult.error(() -> "Not a map: " + input);
            }
            MapLike<T> map = mapResult.result().get();
            T idValue = map.get("id");
            String idString = idValue == null ? null : ops.getStringValue(idValue).result().orElse(null);
            ResourceLocation id = idString == null ? null : ResourceLocation.tryParse(idString);
            if (id == null || !BuiltInRegistries.ITEM.containsKey(id) || BuiltInRegistries.ITEM.get(id) == Items.AIR) {
                return DataResult.error(() -> "Unknown or empty item: " + idString);
            }
            T countValue = map.get("count");
            // Unlike the game's codec, the count is not checked against the range 1 to 99.
            int count = countValue == null ? 1 : ops.getNumberValue(countValue, 1).intValue();
            ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(id), count);
            T patchValue = map.get("components");
            if (patchValue != null) {
                DataResult<Stream<Pair<T, T>>> entries = ops.getMapValues(patchValue);
                if (entries.result().isEmpty()) {
                    return DataResult.error(() -> "Components are not a map: " + patchValue);
                }
                List<String> errors = new ArrayList<>();
                entries.result().get().forEach(pair -> {
                    String key = ops.getStringValue(pair.getFirst()).result().orElse("");
                    boolean removal = key.startsWith("!");
                    ResourceLocation typeId = ResourceLocation.tryParse(removal ? key.substring(1) : key);
                    DataComponentType<Object> type = typeId == null ? null : (DataComponentType<Object>) BuiltInRegistries.DATA_COMPONENT_TYPE.get(typeId);
                    if (type == null) {
                        errors.add("No component with type: " + key);
                    } else if (removal) {
                        stack.components.remove(type);
                    } else if (type.codec() == null) {
                        errors.add("Component " + key + " is not persistent");
                    } else {
                        type.codec().parse(ops, pair.getSecond()).result().ifPresentOrElse(
                                value -> stack.components.put(type, value), () -> errors.add("Bad value for component " + key));
                    }
                });
                if (!errors.isEmpty()) {
                    return DataResult.error(() -> String.join("; ", errors));
                }
            }
            return DataResult.success(Pair.of(stack, ops.empty()));
        }
    }
}
