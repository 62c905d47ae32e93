// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.NbtUtils: UUID, BlockPos and BlockState (name + properties) conversions.
package net.minecraft.nbt;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public final class NbtUtils {
    private NbtUtils() {
    }

    public static UUID loadUUID(Tag tag) {
        if (tag == null || tag.getId() != Tag.TAG_INT_ARRAY) {
            throw new IllegalArgumentException("Expected UUID-Tag to be of type IntArrayTag, but found " + tag + ".");
        }

        int[] a = ((IntArrayTag) tag).getAsIntArray();
        if (a.length != 4) {
            throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length + ".");
        }
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public static IntArrayTag createUUID(UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        return new IntArrayTag(new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public static BlockState readBlockState(HolderGetter<Block> blockGetter, CompoundTag tag) {
        if (!tag.contains("Name", Tag.TAG_STRING)) {
            return Blocks.AIR.defaultBlockState();
        }
        ResourceLocation name = ResourceLocation.tryParse(tag.getString("Name"));
        Optional<? extends Holder<Block>> holder = name == null ? Optional.empty()
                : blockGetter.get(ResourceKey.create(Registries.BLOCK, name));
        if (holder.isEmpty()) {
            return Blocks.AIR.defaultBlockState();
        }
        Block block = holder.get().value();
        BlockState state = block.defaultBlockState();
        if (tag.contains("Properties", Tag.TAG_COMPOUND)) {
            CompoundTag properties = tag.getCompound("Properties");
            StateDefinition<Block, BlockState> definition = block.getStateDefinition();
            for (String key : properties.getAllKeys()) {
                Property<?> property = definition.getProperty(key);
                if (property != null) {
                    state = setValueHelper(state, property, key, properties);
                }
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState setValueHelper(BlockState state, Property<T> property, String key, CompoundTag properties) {
        Optional<T> value = property.getValue(properties.getString(key));
        return value.isPresent() ? state.setValue(property, value.get()) : state;
    }

    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        Map<Property<?>, Comparable<?>> values = state.getValues();
        if (!values.isEmpty()) {
            CompoundTag properties = new CompoundTag();
            values.forEach((property, value) -> properties.putString(property.getName(), getName(property, value)));
            tag.put("Properties", properties);
        }
        return tag;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String getName(Property<T> property, Comparable<?> value) {
        return property.getName((T) value);
    }
}
