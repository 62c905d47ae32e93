// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.block.Block: states, registry holder, no game logic.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import org.jetbrains.annotations.Nullable;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_MOVE_BY_PISTON = 64;
    public static final int UPDATE_ALL = 3;
    private static final List<BlockState> STATE_IDS = new ArrayList<>();
    private static final Map<BlockState, Integer> STATE_ID_LOOKUP = new IdentityHashMap<>();

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        this.stateDefinition = builder.create(Block::defaultBlockState, BlockState::new);
        registerDefaultState(stateDefinition.any());
    }

    public static synchronized int getId(@Nullable BlockState state) {
        if (state == null) {
            return 0;
        }
        // Ids are handed out on first request in call order, not fixed at registration as in the
        // real class.
        return STATE_ID_LOOKUP.computeIfAbsent(state, s -> {
            STATE_IDS.add(s);
            return STATE_IDS.size() - 1;
        });
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    public StateDefinition<Block, BlockState> getStateDefinition() {
        return stateDefinition;
    }

    protected final void registerDefaultState(BlockState state) {
        this.defaultBlockState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultBlockState;
    }

    public Holder.Reference<Block> builtInRegistryHolder() {
        // Throws when the block is unregistered, while the real block holds an intrusive holder
        // from construction.
        return BuiltInRegistries.BLOCK.getHolder(BuiltInRegistries.BLOCK.getKey(this)).orElseThrow(
                () -> new IllegalStateException("Block not registered: " + this));
    }

    public String getDescriptionId() {
        ResourceLocation key = BuiltInRegistries.BLOCK.getKey(this);
        return "block." + key.getNamespace() + "." + key.getPath().replace('/', '.');
    }

    @Override
    public Item asItem() {
        // Matches by block id, while the real method uses the block-to-item map, which gives torch
        // items for wall torches.
        return BuiltInRegistries.ITEM.get(BuiltInRegistries.BLOCK.getKey(this));
    }

    @Override
    public String toString() {
        ResourceLocation key = BuiltInRegistries.BLOCK.getKey(this);
        return "Block{" + key + "}";
    }
}
