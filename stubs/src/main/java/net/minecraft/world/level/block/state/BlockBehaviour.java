// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.block.state.BlockBehaviour: block settings kept as plain values.
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import org.jetbrains.annotations.Nullable;

/**
 * Copies block settings from Properties into plain fields and gives each BlockState its answers
 * through its owner block, mostly from flags where Minecraft computes them from shapes.
 */
public abstract class BlockBehaviour {
    protected final boolean hasCollision;
    protected final float explosionResistance;
    protected final boolean isRandomlyTicking;
    protected final SoundType soundType;
    protected final Properties properties;

    public BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.hasCollision = properties.hasCollision;
        this.explosionResistance = properties.explosionResistance;
        this.isRandomlyTicking = properties.isRandomlyTicking;
        this.soundType = properties.soundType;
    }

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected boolean skipRendering(BlockState state, BlockState adjacentState, Direction direction) {
        return false;
    }

    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        // Minecraft checks whether the shape is a full block rather than isSolid, so the two can
        // disagree for partial blocks.
        return !state.isSolid() && state.getFluidState().isEmpty();
    }

    protected int getLightBlock(BlockState state, BlockGetter level, BlockPos pos) {
        // Non-solid states give 0 here, while Minecraft gives 1 to those that do not pass skylight
        // down.
        return state.isSolid() ? 15 : 0;
    }

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    protected FluidState getFluidState(BlockState state) {
        return Fluids.EMPTY.defaultFluidState();
    }

    // Generic stand-in: turns every facing property and the 16-step sign rotation.
    protected BlockState rotate(BlockState state, Rotation rotation) {
        // Minecraft's base method returns the state unchanged, leaving turning to subclasses; a
        // turned facing outside the property's allowed values is skipped here.
        BlockState result = state;
        for (Property<?> property : state.getProperties()) {
            if (property instanceof DirectionProperty facing) {
                Direction turned = rotation.rotate(result.getValue(facing));
                if (facing.getPossibleValues().contains(turned)) {
                    result = result.setValue(facing, turned);
                }
            } else if (property == BlockStateProperties.ROTATION_16) {
                result = result.setValue(BlockStateProperties.ROTATION_16,
                        rotation.rotate(result.getValue(BlockStateProperties.ROTATION_16), 16));
            }
        }
        return result;
    }

    protected SoundType getSoundType(BlockState state) {
        return soundType;
    }

    public interface StatePredicate {
        boolean test(BlockState state, BlockGetter level, BlockPos pos);
    }

    public static class Properties implements Cloneable {
        boolean hasCollision = true;
        SoundType soundType = SoundType.STONE;
        ToIntFunction<BlockState> lightEmission = state -> 0;
        float explosionResistance;
        float destroyTime;
        boolean isRandomlyTicking;
        boolean canOcclude = true;
        boolean isAir;
        boolean liquid;
        boolean replaceable;
        boolean forceSolidOn;
        StatePredicate isViewBlocking = (state, level, pos) -> state.isSolid();
        StatePredicate isSuffocating = (state, level, pos) -> state.isSolid();

        private Properties() {
        }

        public static Properties of() {
            return new Properties();
        }

        public static Properties ofFullCopy(BlockBehaviour block) {
            try {
                return (Properties) block.properties.clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }

        public Properties noCollission() {
            hasCollision = false;
            canOcclude = false;
            return this;
        }

        public Properties noOcclusion() {
            canOcclude = false;
            return this;
        }

        public Properties sound(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public Properties strength(float strength) {
            return strength(strength, strength);
        }

        public Properties instabreak() {
            return strength(0.0F);
        }

        public Properties randomTicks() {
            isRandomlyTicking = true;
            return this;
        }

        public Properties air() {
            isAir = true;
            return this;
        }

        public Properties liquid() {
            liquid = true;
            return this;
        }

        public Properties replaceable() {
            replaceable = true;
            return this;
        }

        public Properties forceSolidOn() {
            forceSolidOn = true;
            return this;
        }

        public Properties isViewBlocking(StatePredicate predicate) {
            isViewBlocking = predicate;
            return this;
        }

        public Properties isSuffocating(StatePredicate predicate) {
            isSuffocating = predicate;
            return this;
        }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
            super(owner, values);
        }

        public Block getBlock() {
            return owner;
        }

        protected abstract BlockState asState();

        public boolean is(Block block) {
            return owner == block;
        }

        public boolean is(net.minecraft.tags.TagKey<Block> tag) {
            return owner.builtInRegistryHolder().is(tag);
        }

        public boolean isAir() {
            return owner.properties.isAir;
        }

        public boolean liquid() {
            return owner.properties.liquid;
        }

        public boolean canBeReplaced() {
            // Air counts as replaceable here even without replaceable(), where Minecraft reads
            // only that flag.
            return owner.properties.replaceable || isAir();
        }

        public boolean isSolid() {
            if (owner.properties.forceSolidOn) {
                return true;
            }
            // Minecraft instead measures the collision shape unless a force flag is set.
            return !isAir() && !liquid() && owner.hasCollision;
        }

        public boolean blocksMotion() {
            return owner.hasCollision && !isAir() && !liquid();
        }

        public int getLightEmission() {
            return owner.properties.lightEmission.applyAsInt(asState());
        }

        public float getDestroySpeed(BlockGetter level, BlockPos pos) {
            return owner.properties.destroyTime;
        }

        public boolean hasBlockEntity() {
            return owner instanceof net.minecraft.world.level.block.EntityBlock;
        }

        public RenderShape getRenderShape() {
            return owner.getRenderShape(asState());
        }

        public FluidState getFluidState() {
            return owner.getFluidState(asState());
        }

        public boolean canSurvive(LevelReader level, BlockPos pos) {
            return owner.canSurvive(asState(), level, pos);
        }

        public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
            return owner.hasCollision && !isAir() && !liquid();
        }

        public net.minecraft.world.phys.shapes.VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
            // Only a full cube or nothing here, while Minecraft asks the block for its exact
            // shape.
            return blocksMotion() ? net.minecraft.world.phys.shapes.Shapes.block() : net.minecraft.world.phys.shapes.Shapes.empty();
        }

        public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction direction) {
            // Any face of a full collision block counts here, where Minecraft tests the shape of
            // that face.
            return isCollisionShapeFullBlock(level, pos);
        }

        public BlockState rotate(Rotation rotation) {
            return owner.rotate(asState(), rotation);
        }

        public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) {
            owner.randomTick(asState(), level, pos, random);
        }

        // NeoForge IBlockStateExtension method, kept here.
        public SoundType getSoundType(LevelReader level, BlockPos pos, @Nullable Entity entity) {
            return owner.getSoundType(asState());
        }
    }
}
