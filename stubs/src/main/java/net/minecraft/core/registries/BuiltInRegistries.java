// Stand-in for Minecraft 1.21.1 net.minecraft.core.registries.BuiltInRegistries: the built-in MappedRegistry instances (filled by Registry.register).
package net.minecraft.core.registries;

import com.mojang.serialization.Lifecycle;
import com.mojang.serialization.MapCodec;
import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.Registry;
import net.minecraft.core.WritableRegistry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.material.Fluid;

public class BuiltInRegistries {
    private static final WritableRegistry<WritableRegistry<?>> WRITABLE_REGISTRY =
            new MappedRegistry<>(ResourceKey.createRegistryKey(Registries.ROOT_REGISTRY_NAME), Lifecycle.stable());
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Registry<? extends Registry<?>> REGISTRY = (Registry) WRITABLE_REGISTRY;
    public static final Registry<Attribute> ATTRIBUTE = register(Registries.ATTRIBUTE, new MappedRegistry<>(Registries.ATTRIBUTE, Lifecycle.stable(), false));
    public static final Registry<MapCodec<? extends BiomeSource>> BIOME_SOURCE = register(Registries.BIOME_SOURCE, new MappedRegistry<>(Registries.BIOME_SOURCE, Lifecycle.stable(), false));
    public static final DefaultedRegistry<Block> BLOCK = register(Registries.BLOCK, new DefaultedMappedRegistry<>("air", Registries.BLOCK, Lifecycle.stable(), true));
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = register(Registries.BLOCK_ENTITY_TYPE, new MappedRegistry<>(Registries.BLOCK_ENTITY_TYPE, Lifecycle.stable(), false));
    public static final Registry<MapCodec<? extends ChunkGenerator>> CHUNK_GENERATOR = register(Registries.CHUNK_GENERATOR, new MappedRegistry<>(Registries.CHUNK_GENERATOR, Lifecycle.stable(), false));
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = register(Registries.CREATIVE_MODE_TAB, new MappedRegistry<>(Registries.CREATIVE_MODE_TAB, Lifecycle.stable(), false));
    public static final Registry<ResourceLocation> CUSTOM_STAT = register(Registries.CUSTOM_STAT, new MappedRegistry<>(Registries.CUSTOM_STAT, Lifecycle.stable(), false));
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = register(Registries.DATA_COMPONENT_TYPE, new MappedRegistry<>(Registries.DATA_COMPONENT_TYPE, Lifecycle.stable(), false));
    public static final DefaultedRegistry<EntityType<?>> ENTITY_TYPE = register(Registries.ENTITY_TYPE, new DefaultedMappedRegistry<>("pig", Registries.ENTITY_TYPE, Lifecycle.stable(), true));
    public static final Registry<Feature<?>> FEATURE = register(Registries.FEATURE, new MappedRegistry<>(Registries.FEATURE, Lifecycle.stable(), false));
    public static final DefaultedRegistry<Fluid> FLUID = register(Registries.FLUID, new DefaultedMappedRegistry<>("empty", Registries.FLUID, Lifecycle.stable(), true));
    public static final DefaultedRegistry<Item> ITEM = register(Registries.ITEM, new DefaultedMappedRegistry<>("air", Registries.ITEM, Lifecycle.stable(), true));
    public static final Registry<MobEffect> MOB_EFFECT = register(Registries.MOB_EFFECT, new MappedRegistry<>(Registries.MOB_EFFECT, Lifecycle.stable(), false));
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = register(Registries.PARTICLE_TYPE, new MappedRegistry<>(Registries.PARTICLE_TYPE, Lifecycle.stable(), false));
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = register(Registries.RECIPE_SERIALIZER, new MappedRegistry<>(Registries.RECIPE_SERIALIZER, Lifecycle.stable(), false));
    public static final Registry<RecipeType<?>> RECIPE_TYPE = register(Registries.RECIPE_TYPE, new MappedRegistry<>(Registries.RECIPE_TYPE, Lifecycle.stable(), false));
    public static final Registry<SoundEvent> SOUND_EVENT = register(Registries.SOUND_EVENT, new MappedRegistry<>(Registries.SOUND_EVENT, Lifecycle.stable(), false));
    public static final Registry<StructurePieceType> STRUCTURE_PIECE = register(Registries.STRUCTURE_PIECE, new MappedRegistry<>(Registries.STRUCTURE_PIECE, Lifecycle.stable(), false));
    public static final Registry<StructureProcessorType<?>> STRUCTURE_PROCESSOR = register(Registries.STRUCTURE_PROCESSOR, new MappedRegistry<>(Registries.STRUCTURE_PROCESSOR, Lifecycle.stable(), false));
    public static final Registry<StructureType<?>> STRUCTURE_TYPE = register(Registries.STRUCTURE_TYPE, new MappedRegistry<>(Registries.STRUCTURE_TYPE, Lifecycle.stable(), false));

    /**
     * Adds the registry to the root registry at once with no bootstrap step. Minecraft also
     * records a bootstrap that fills defaults such as air and later checks that each built-in
     * registry is non-empty and holds its default. No such check is made in this class.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T, R extends WritableRegistry<T>> R register(ResourceKey<? extends Registry<T>> key, R registry) {
        WRITABLE_REGISTRY.register((ResourceKey) key, registry, RegistrationInfo.BUILT_IN);
        return registry;
    }
}
