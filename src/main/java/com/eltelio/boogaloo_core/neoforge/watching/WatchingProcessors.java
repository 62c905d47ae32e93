/*
 * Registers two structure processor types under the boogaloo_core namespace and defines the
 * processors they decode to, which template placement runs on each block before it is written.
 * SupportedTorch turns recognised torch blocks into air when the block they rest on has no sturdy
 * face toward them, or, in underground mode, when they stand at or above the terrain surface.
 * LeaflessCheck turns logs into air unless the world column already holds a grass block in a fixed
 * height band. Both processors fetch their type through the holders declared here, so register
 * must have run on the mod event bus before any template using them is placed.
 */
package com.eltelio.boogaloo_core.neoforge.watching;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class WatchingProcessors {

    /**
     * Collects the processor types; nothing reaches the game registry until register attaches this
     * to a bus.
     */
    private static final DeferredRegister<StructureProcessorType<?>> TYPES = DeferredRegister.create(Registries.STRUCTURE_PROCESSOR, "boogaloo_core");

    /**
     * The outer supplier runs at registration time; the inner lambda is the StructureProcessorType
     * itself, whose single method hands back the codec used to read this processor from structure
     * data.
     */
    public static final DeferredHolder<StructureProcessorType<?>, StructureProcessorType<SupportedTorch>> SUPPORTED_TORCH = TYPES.register("supported_torch", () -> () -> SupportedTorch.CODEC);
    public static final DeferredHolder<StructureProcessorType<?>, StructureProcessorType<LeaflessCheck>> LEAFLESS_CHECK = TYPES.register("leafless_check", () -> () -> LeaflessCheck.CODEC);

    private WatchingProcessors() {
    }

    /**
     * Call once with the mod event bus during setup so both holders resolve; each getType calls
     * get() on its holder.
     */
    public static void register(IEventBus bus) {
        TYPES.register(bus);
    }

    // replaces torches without a sturdy supporting face with air; when underground,
    // also removes those at or above the ocean-floor heightmap
    public static final class SupportedTorch extends StructureProcessor {
        /**
         * Reads an optional boolean "underground" that defaults to false, so an empty map decodes
         * to a surface-mode processor.
         */
        public static final MapCodec<SupportedTorch> CODEC = Codec.BOOL.optionalFieldOf("underground", false)
                .xmap(SupportedTorch::new, processor -> processor.underground);

        private final boolean underground;

        public SupportedTorch(boolean underground) {
            this.underground = underground;
        }

        @Override
        public StructureTemplate.StructureBlockInfo processBlock(LevelReader level, BlockPos offset, BlockPos pos,
                StructureTemplate.StructureBlockInfo original, StructureTemplate.StructureBlockInfo current, StructurePlaceSettings settings) {
            // Blocks that supportDirection does not recognise get null and pass through unchanged.
            var support = supportDirection(current.state());
            if (support == null) {
                return current;
            }
            // current.pos() is the world position after template transforms, so the heightmap and
            // neighbour lookups below use world coordinates.
            var at = current.pos();
            // getHeight gives the first y above the column's top block, so with a surface block at
            // y 63 it returns 64, and a torch at y 64 or 70 is removed while one at y 40 is kept.
            if (underground && at.getY() >= level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, at.getX(), at.getZ())) {
                return air(at);
            }
            // support points from the torch to its carrier, and the check reads the carrier's face
            // pointing back; for example, a wall torch facing north has support south, so the
            // south neighbour's north face is tested.
            var supportPos = at.relative(support);
            if (level.getBlockState(supportPos).isFaceSturdy(level, supportPos, support.getOpposite())) {
                return current;
            }
            return air(at);
        }

        /**
         * Returns the direction from the torch to the block that carries it, or null for any other
         * block; a wall torch faces away from its wall, so the opposite of its facing points at
         * the wall.
         */
        private static Direction supportDirection(BlockState state) {
            if (state.is(Blocks.REDSTONE_TORCH) || state.is(Blocks.TORCH) || state.is(Blocks.SOUL_TORCH)) {
                return Direction.DOWN;
            }
            if (state.is(Blocks.REDSTONE_WALL_TORCH) || state.is(Blocks.WALL_TORCH) || state.is(Blocks.SOUL_WALL_TORCH)) {
                return state.getValue(BlockStateProperties.HORIZONTAL_FACING).getOpposite();
            }
            // This block is matched by its registry id string and is handled only when it has an
            // ATTACH_FACE property, so a state without one falls through to null.
            if (BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString().equals("antarchy:bluestone_torch")
                    && state.hasProperty(BlockStateProperties.ATTACH_FACE)) {
                return switch (state.getValue(BlockStateProperties.ATTACH_FACE)) {
                    case FLOOR -> Direction.DOWN;
                    // Ceiling-attached torches hang from the block above.
                    case CEILING -> Direction.UP;
                    case WALL -> state.getValue(BlockStateProperties.HORIZONTAL_FACING).getOpposite();
                };
            }
            return null;
        }

        private static StructureTemplate.StructureBlockInfo air(BlockPos pos) {
            // Air carries no block entity, so the NBT is null.
            return new StructureTemplate.StructureBlockInfo(pos, Blocks.AIR.defaultBlockState(), null);
        }

        @Override
        protected StructureProcessorType<?> getType() {
            return SUPPORTED_TORCH.get();
        }
    }

    // removes logs from columns with no grass block between y 60 and 150
    public static final class LeaflessCheck extends StructureProcessor {
        /**
         * The processor has no settings, so one shared instance serves; the unit codec always
         * decodes to it and writes no fields.
         */
        public static final LeaflessCheck INSTANCE = new LeaflessCheck();
        public static final MapCodec<LeaflessCheck> CODEC = MapCodec.unit(INSTANCE);

        @Override
        public StructureTemplate.StructureBlockInfo processBlock(LevelReader level, BlockPos offset, BlockPos pos,
                StructureTemplate.StructureBlockInfo original, StructureTemplate.StructureBlockInfo current, StructurePlaceSettings settings) {
            // Only blocks in the logs tag are checked; everything else is returned unchanged.
            if (!current.state().is(BlockTags.LOGS)) {
                return current;
            }
            var column = current.pos();
            // Reads y 60 to 150 inclusive in the block's world column, up to 91 lookups per log;
            // the first grass block found keeps the log, and otherwise it becomes air with no NBT.
            for (int y = 60; y <= 150; y++) {
                if (level.getBlockState(new BlockPos(column.getX(), y, column.getZ())).is(Blocks.GRASS_BLOCK)) {
                    return current;
                }
            }
            return new StructureTemplate.StructureBlockInfo(current.pos(), Blocks.AIR.defaultBlockState(), null);
        }

        @Override
        protected StructureProcessorType<?> getType() {
            return LEAFLESS_CHECK.get();
        }
    }

}
