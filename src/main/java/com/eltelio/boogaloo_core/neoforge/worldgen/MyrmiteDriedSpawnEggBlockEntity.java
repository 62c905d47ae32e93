package com.eltelio.boogaloo_core.neoforge.worldgen;

import com.eltelio.boogaloo_core.neoforge.registry.MyrmiteDriedSpawnEggContent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds the id of the mob a dried egg came from, for either egg block. The id is saved with the
 * chunk and sent in the update tag, so the client can tint the egg.
 */
public final class MyrmiteDriedSpawnEggBlockEntity extends BlockEntity {
    private static final String ENTITY_ID_TAG = "EntityId";
    /** "empty" is the no-mob value the colour handler already treats as grey. */
    private String entityTypeId = "empty";

    public MyrmiteDriedSpawnEggBlockEntity(BlockPos pos, BlockState state) {
        super(MyrmiteDriedSpawnEggContent.BLOCK_ENTITY.get(), pos, state);
    }

    public String getEntityTypeId() {
        return entityTypeId;
    }

    public void setEntityTypeId(String entityTypeId) {
        this.entityTypeId = entityTypeId;
        // Marking it changed gets the new id saved with the chunk.
        setChanged();
        if (level != null) {
            // UPDATE_ALL sends the new data to clients so the tint is redrawn. Old and new state
            // are the same state.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    /**
     * Picks one mob out of every one that has a spawn egg. During worldgen the entity has no
     * level yet, so a fresh random source is used then.
     */
    public void randomizeAndSync() {
        // eggs() is copied into a list so one egg can be picked by index.
        List<SpawnEggItem> eggs = new ArrayList<>();
        SpawnEggItem.eggs().forEach(eggs::add);
        // With no spawn eggs, the id stays as it was.
        if (eggs.isEmpty()) {
            return;
        }
        RandomSource random = level != null ? level.getRandom() : RandomSource.create();
        SpawnEggItem egg = eggs.get(random.nextInt(eggs.size()));
        // getType(EMPTY) is the egg's default type, free of any stack override. The key is stored
        // as "namespace:path".
        setEntityTypeId(BuiltInRegistries.ENTITY_TYPE.getKey(egg.getType(ItemStack.EMPTY)).toString());
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putString(ENTITY_ID_TAG, entityTypeId);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A save without the tag keeps the current id, "empty" for a new entity.
        if (tag.contains(ENTITY_ID_TAG)) {
            entityTypeId = tag.getString(ENTITY_ID_TAG);
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The full save data is sent, so the client gets the entity id when the chunk loads.
        return saveWithoutMetadata(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet is built from getUpdateTag and sent when sendBlockUpdated runs.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
