// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.block.Blocks: the blocks the project uses, registered under minecraft: ids.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.Fluids;

public class Blocks {
    public static final Block AIR = register("air", new Block(props().noCollission().air().replaceable()));
    public static final Block STONE = register("stone", new Block(props().strength(1.5F, 6.0F)));
    /**
     * A plain Block here, so it has no snowy state and never spreads, unlike the real grass block.
     */
    public static final Block GRASS_BLOCK = register("grass_block", new Block(props().strength(0.6F)
            .randomTicks().sound(SoundType.GRASS)));
    public static final Block MOSSY_COBBLESTONE = register("mossy_cobblestone", new Block(props().strength(2.0F, 6.0F)));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, props().noCollission()
            .strength(100.0F).replaceable().liquid()));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, props().noCollission()
            .strength(100.0F).replaceable().liquid().lightLevel(state -> 15)));
    public static final Block SAND = register("sand", new FallingBlock(props().strength(0.5F).sound(SoundType.SAND)) {
    });
    public static final Block GOLD_BLOCK = register("gold_block", new Block(props().strength(3.0F, 6.0F)
            .sound(SoundType.METAL)));
    public static final Block OBSIDIAN = register("obsidian", new Block(props().strength(50.0F, 1200.0F)));
    /**
     * A bare stateful block, with no support check or flame particles as the real torch has.
     */
    public static final Block TORCH = register("torch", stateful(props().noCollission().instabreak()
            .lightLevel(state -> 14).sound(SoundType.WOOD)));
    public static final Block WALL_TORCH = register("wall_torch", stateful(props().noCollission().instabreak()
            .lightLevel(state -> 14).sound(SoundType.WOOD), BlockStateProperties.HORIZONTAL_FACING));
    public static final Block SOUL_TORCH = register("soul_torch", stateful(props().noCollission().instabreak()
            .lightLevel(state -> 10).sound(SoundType.WOOD)));
    public static final Block SOUL_WALL_TORCH = register("soul_wall_torch", stateful(props().noCollission()
            .instabreak().lightLevel(state -> 10).sound(SoundType.WOOD), BlockStateProperties.HORIZONTAL_FACING));
    public static final Block FIRE = register("fire", new FireBlock(props().replaceable().noCollission().instabreak()
            .lightLevel(state -> 15).sound(SoundType.WOOL)));
    public static final Block SOUL_FIRE = register("soul_fire", new SoulFireBlock(props().replaceable().noCollission()
            .instabreak().lightLevel(state -> 10).sound(SoundType.WOOL)));
    public static final Block CHEST = register("chest", new ChestBlock(props().strength(2.5F).sound(SoundType.WOOD)));
    public static final Block DIAMOND_BLOCK = register("diamond_block", new Block(props().strength(5.0F, 6.0F)
            .sound(SoundType.METAL)));
    public static final Block OAK_SIGN = register("oak_sign", new StandingSignBlock(WoodType.OAK, props().forceSolidOn()
            .noCollission().strength(1.0F)));
    /**
     * Gives no redstone signal and never burns out, unlike the real redstone torch.
     */
    public static final Block REDSTONE_TORCH = register("redstone_torch", stateful(props().noCollission().instabreak()
            .lightLevel(state -> state.getValue(BlockStateProperties.LIT) ? 7 : 0).sound(SoundType.WOOD),
            BlockStateProperties.LIT));
    public static final Block REDSTONE_WALL_TORCH = register("redstone_wall_torch", stateful(props().noCollission()
            .instabreak().lightLevel(state -> state.getValue(BlockStateProperties.LIT) ? 7 : 0).sound(SoundType.WOOD),
            BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.LIT));
    /**
     * The side flags stay false, while the real fence sets them from its neighbors.
     */
    public static final Block OAK_FENCE = register("oak_fence", stateful(props().forceSolidOn().strength(2.0F, 3.0F)
            .sound(SoundType.WOOD), BlockStateProperties.NORTH, BlockStateProperties.EAST,
            BlockStateProperties.WEST, BlockStateProperties.SOUTH, BlockStateProperties.WATERLOGGED));
    public static final Block NETHERRACK = register("netherrack", new Block(props().strength(0.4F)
            .sound(SoundType.NETHERRACK)));
    public static final Block SOUL_SOIL = register("soul_soil", new Block(props().strength(0.5F)
            .sound(SoundType.SOUL_SOIL)));
    /**
     * Has no axis property, unlike the real portal block, which is oriented along X or Z.
     */
    public static final Block NETHER_PORTAL = register("nether_portal", stateful(props().noCollission().randomTicks()
            .strength(-1.0F).sound(SoundType.GLASS).lightLevel(state -> 11)));
    public static final Block EMERALD_BLOCK = register("emerald_block", new Block(props().strength(5.0F, 6.0F)
            .sound(SoundType.METAL)));
    /**
     * A plain Block, so unlike the real one it emits no redstone power.
     */
    public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(props().strength(5.0F, 6.0F)
            .sound(SoundType.METAL)));
    public static final Block DARK_OAK_DOOR = register("dark_oak_door", new DoorBlock(BlockSetType.DARK_OAK,
            props().strength(3.0F).noOcclusion()));
    /**
     * Sets no friction or bounce, unlike the real slime block.
     */
    public static final Block SLIME_BLOCK = register("slime_block", new Block(props().noOcclusion()
            .sound(SoundType.SLIME_BLOCK)));
    public static final Block GRAY_CONCRETE = register("gray_concrete", new Block(props().strength(1.8F)));
    public static final Block LANTERN = register("lantern", stateful(props().forceSolidOn().strength(3.5F)
            .sound(SoundType.LANTERN).lightLevel(state -> 15).noOcclusion(), BlockStateProperties.HANGING,
            BlockStateProperties.WATERLOGGED));
    public static final Block SOUL_LANTERN = register("soul_lantern", stateful(props().forceSolidOn().strength(3.5F)
            .sound(SoundType.LANTERN).lightLevel(state -> 10).noOcclusion(), BlockStateProperties.HANGING,
            BlockStateProperties.WATERLOGGED));
    public static final Block CRYING_OBSIDIAN = register("crying_obsidian", new Block(props().strength(50.0F, 1200.0F)
            .lightLevel(state -> 10)));
    public static final Block AMETHYST_BLOCK = register("amethyst_block", new AmethystBlock(props().strength(1.5F)
            .sound(SoundType.AMETHYST)));
    public static final Block AMETHYST_CLUSTER = register("amethyst_cluster", new AmethystClusterBlock(7.0F, 3.0F,
            props().forceSolidOn().noOcclusion().sound(SoundType.AMETHYST_CLUSTER).strength(1.5F)
                    .lightLevel(state -> 5)));
    public static final Block LARGE_AMETHYST_BUD = register("large_amethyst_bud", new AmethystClusterBlock(5.0F, 3.0F,
            BlockBehaviour.Properties.ofFullCopy(AMETHYST_CLUSTER).sound(SoundType.MEDIUM_AMETHYST_BUD)
                    .lightLevel(state -> 4)));
    public static final Block SMALL_AMETHYST_BUD = register("small_amethyst_bud", new AmethystClusterBlock(3.0F, 4.0F,
            BlockBehaviour.Properties.ofFullCopy(AMETHYST_CLUSTER).sound(SoundType.SMALL_AMETHYST_BUD)
                    .lightLevel(state -> 1)));
    /**
     * A plain Block here, while the real tinted glass stops light from passing through.
     */
    public static final Block TINTED_GLASS = register("tinted_glass", new Block(props().noOcclusion()
            .sound(SoundType.GLASS).isViewBlocking((state, level, pos) -> false)
            .isSuffocating((state, level, pos) -> false)));
    /**
     * A plain Block without the axis property that the real deepslate has.
     */
    public static final Block DEEPSLATE = register("deepslate", new Block(props().strength(3.0F, 6.0F)
            .sound(SoundType.DEEPSLATE)));
    public static final Block RED_BED = register("red_bed", new BedBlock(net.minecraft.world.item.DyeColor.RED,
            props().sound(SoundType.WOOD).strength(0.2F).noOcclusion()));
    // Lit by default here; candles, count and waterlogging aside.
    public static final Block CANDLE = register("candle", stateful(props().noOcclusion().strength(0.1F)
            .lightLevel(state -> state.getValue(BlockStateProperties.LIT) ? 3 : 0), BlockStateProperties.LIT));

    private static BlockBehaviour.Properties props() {
        return BlockBehaviour.Properties.of();
    }

    // A plain Block with the given properties; booleans default to false, facings to north, lit to true.
    private static Block stateful(BlockBehaviour.Properties properties, Property<?>... stateProperties) {
        // Each such block is a bare anonymous subclass, so none of the real classes' placement,
        // update or signal logic applies.
        return new Block(properties) {
            {
                BlockState state = defaultBlockState();
                for (Property<?> property : stateProperties) {
                    if (property == BlockStateProperties.LIT) {
                        state = state.setValue(BlockStateProperties.LIT, true);
                    } else if (property instanceof BooleanProperty bool) {
                        state = state.setValue(bool, false);
                    } else if (property instanceof DirectionProperty dir) {
                        state = state.setValue(dir, Direction.NORTH);
                    }
                }
                registerDefaultState(state);
            }

            @Override
            protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
                builder.add(stateProperties);
            }
        };
    }

    private static Block register(String id, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), block);
    }
}
